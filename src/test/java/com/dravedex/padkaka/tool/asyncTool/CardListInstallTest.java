/*
 * Tests two background tasks. LoadDbAsyncTask reads a downloaded CSV into the card store and
 * replaces only the cards of the box the file names. DownloadFileFromURL, when its download fails,
 * still reports its target path to the callback and leaves no file there. Each test starts the
 * task, then polls with Host.waitFor, which keeps the main looper running, until the task's result
 * shows.
 */
package com.dravedex.padkaka.tool.asyncTool;

import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.callback.iOnTaskCompleted;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.tool.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Background;
import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class CardListInstallTest {

    /**
     * Drains earlier AsyncTasks first so their callbacks cannot land here. Then it resets the stub
     * server and deletes BaseConfig.DIR, which holds DIR_DATABASE.
     */
    @Before
    public void setUp() {
        Background.drain();
        StubServer.shared().reset();
        CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
    }

    @Test
    public void cardListReplacesOnlyItsOwnPackage() throws Exception {
        // Seeds one stale ME001 card, which the load must drop, and one WE001 card, which must
        // survive.
        Card.replaceBox("ME001", Arrays.asList(new Card("WME009KA", "ME001", "old", "old.png", "old.mp3", "")));
        Card.replaceBox("WE001", Arrays.asList(new Card("WWE001KA", "WE001", "dog", "dog.png", "dog.mp3", "")));
        File list = new File(BaseConfig.DIR_DATABASE + "ME001.db");
        list.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(list)) {
            // A header row and a blank line surround two data rows. The expected count of 2 shows
            // that both are skipped. The rows cover an empty video column and one holding a URL.
            out.write(("card_number,card_box_number,card_name,card_cover,card_voice,card_video\n"
                    + "WME001KA,ME001,hello song,hello.png,hello.mp3,\n\n"
                    + "MME003KA,ME001,music box,musicbox.png,musicbox.mp3,http://h/files/video/MME003KA.mp4\n").getBytes(StandardCharsets.UTF_8));
        }
        new LoadDbAsyncTask(RuntimeEnvironment.getApplication()).execute(list.getPath());
        // MME003KA is the last row, so its arrival signals that the load has finished.
        assertTrue(Host.waitFor(() -> Card.find("MME003KA") != null, 5000));

        assertNull(Card.find("WME009KA"));
        assertEquals(2, Card.findBox("ME001").size());
        assertNotNull(Card.find("WWE001KA"));
        Card hello = Card.find("WME001KA");
        // The empty trailing column is read as "", not null.
        assertEquals(Arrays.asList("ME001", "hello song", "hello.png", "hello.mp3", ""), Arrays.asList(hello.getCard_box_number(),
                hello.getCard_name(), hello.getCard_cover(), hello.getCard_voice(), hello.getCard_video()));
        assertEquals("http://h/files/video/MME003KA.mp4", Card.find("MME003KA").getCard_video());
    }

    @Test
    public void failedDownloadIsStillReportedWithItsPathAndLeavesNoFile() {
        List<String> reported = new ArrayList<>();
        // The callback only records onTaskCompleted results. UpdateCard is left empty because this
        // test does not expect it to matter.
        new DownloadFileFromURL(RuntimeEnvironment.getApplication(), new iOnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                reported.add(result);
            }

            @Override
            public void UpdateCard() {
            }
        }, DownloadFileFromURL.getType("XX001.csv")).execute(StubServer.shared().root() + "files/XX001.csv", "XX001.csv");
        assertTrue(Host.waitFor(() -> !reported.isEmpty(), 5000));
        // The target path comes from the name: "XX001.csv" becomes DIR_DATABASE + "XX001.db", and
        // it is reported exactly once even though the download failed.
        assertEquals(Arrays.asList(BaseConfig.DIR_DATABASE + "XX001.db"), reported);
        // A failed download must not leave a partial file behind.
        assertFalse(new File(BaseConfig.DIR_DATABASE + "XX001.db").exists());
    }
}
