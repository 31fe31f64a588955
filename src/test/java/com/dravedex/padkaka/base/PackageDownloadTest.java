/*
 * Robolectric tests of card package downloads: the free package installed at start, the owned
 * packages of a logged-in user, and a package added by scanning an activation code. A broadcast
 * receiver counts the DOWNLOAD_DONE broadcasts in done, and the tests wait on that counter
 * together with cards appearing in the database. The stored version of each package, kept in
 * EasyDB under its code, decides whether a later start or UpdateCard downloads it again.
 * Background work is drained before and after each test, and the media folder is deleted first, so
 * every test installs from an empty disk.
 */
package com.dravedex.padkaka.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.tool.CommonTool;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import host.Background;
import host.CardCamera;
import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class PackageDownloadTest {

    /**
     * Counts DOWNLOAD_DONE broadcasts in this test; tests compare it with a saved earlier value,
     * not with zero.
     */
    private int done;

    @Before
    public void setUp() {
        Background.drain();
        StubServer.shared().reset();
        // A fresh folder each time, so file checks below reflect this test's downloads only.
        CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done++;
            }
        }, new IntentFilter(BaseConfig.DOWNLOAD_DONE));
    }

    @After
    public void tearDown() {
        Background.drain();
    }

    @Test
    public void freePackageIsInstalledAtStartAndAgainWhenNewer() {
        ActivityController<MainActivity> controller = Host.launch();
        // One finished download plus the third card of TE001 in the database mark the free package
        // as installed.
        assertTrue(waitDone(1, "WTE003KA"));
        for (String f : new String[]{"card_img/apple.png", "card_img/WTE001KA.png", "card_voice/cat.mp3"})
            assertTrue(f, media("TE001/" + f).exists());
        Card apple = Card.find("WTE001KA");
        assertEquals("apple", apple.getCard_name());
        assertEquals("TE001", apple.getCard_box_number());
        assertEquals(StubServer.shared().root() + "files/video/WTE001KA.mp4", apple.getCard_video());
        assertEquals(3, Card.findBox("TE001").size());

        // With the version unchanged, a pause and resume must not download again, so the deleted
        // picture stays missing and no broadcast arrives.
        int before = done;
        assertTrue(media("TE001/card_img/apple.png").delete());
        controller.pause().resume();
        Host.settle(1000);
        assertEquals(before, done);
        assertFalse(media("TE001/card_img/apple.png").exists());

        // Raising the version to 2 and renaming a card makes the next resume install TE001 again:
        // the picture comes back, the new name is stored and the stored version becomes 2.
        StubServer.shared().pack("TE001").version = 2;
        StubServer.shared().pack("TE001").cards.get(0).card_name = "red apple";
        controller.pause().resume();
        assertTrue(Host.waitFor(() -> done > before && "red apple".equals(Card.find("WTE001KA").getCard_name()), 10000));
        assertTrue(media("TE001/card_img/apple.png").exists());
        assertEquals(2, EasyDB.getInt("TE001"));
    }

    @Test
    public void loggedInStartInstallsOwnedPackagesAndDeletesOneNoLongerOwned() throws Exception {
        // ME001 is seeded as if installed earlier, with one card row and one picture, so its
        // removal can be observed.
        Card.replaceBox("ME001", Collections.singletonList(new Card("WME001KA", "ME001", "hello song", "hello.png", "hello.mp3", "")));
        assertTrue(media("ME001/card_img").mkdirs());
        assertTrue(media("ME001/card_img/hello.png").createNewFile());
        EasyDB.putBoolean("firstrun", false);
        EasyDB.Login("tok-amy");
        Host.launch();
        // Two broadcasts, for WE001 and the free TE001, with their cards loaded.
        assertTrue(waitDone(2, "WWE004KA", "WTE001KA"));
        assertTrue(media("WE001/card_img/goat.png").exists());
        assertEquals(2, EasyDB.getInt("WE001"));
        // The user does not own ME001, so its cards and its folder are both removed.
        assertTrue(Card.findBox("ME001").isEmpty());
        assertFalse(media("ME001").exists());
        // Only WE001 is listed among formal packages; the free TE001 is not.
        assertEquals(Collections.singleton("WE001"), Card.getFormalCardPackage().keySet());
    }

    @Test
    public void activationInstallsTheNewPackageThenOnlyNewerVersions() {
        EasyDB.putBoolean("firstrun", false);
        EasyDB.Login("tok-amy");
        MainActivity activity = Host.launch().get();
        assertTrue(waitDone(2, "WWE001KA", "WTE001KA"));

        // The activate button replaces the top fragment with the code scanner.
        Taps.click(Host.fragmentIn(activity, R.id.top_content), R.id.bt_active);
        ActiveCode scan = (ActiveCode) Host.fragmentIn(activity, R.id.top_content);
        int before = done;
        // Feeds the scanner a decoded code; the stub server then records the code as used by user
        // u1 and the app installs ME001 at version 1.
        CardCamera.scan((ZXingScannerView) scan.getView().findViewById(R.id.scan_view), "ME001-0001");
        assertTrue(Taps.waitFor(() -> done > before && Card.find("MME003KA") != null, 10000));
        assertEquals("u1", StubServer.shared().code("ME001-0001").used_by);
        assertTrue(media("ME001/card_voice/musicbox.mp3").exists());
        assertEquals(1, EasyDB.getInt("ME001"));

        // One file is deleted from each package, so a reinstall shows which package was downloaded
        // again.
        assertTrue(media("ME001/card_img/rain.png").delete());
        assertTrue(media("WE001/card_img/egg.png").delete());
        StubServer.shared().pack("ME001").version = 2;
        StubServer.shared().pack("ME001").cards.get(1).card_name = "rain song 2";
        // With the server's files failing, UpdateCard still ends with a DOWNLOAD_DONE broadcast
        // but keeps ME001 at version 1.
        StubServer.shared().filesDown = true;
        int failed = done;
        activity.UpdateCard();
        assertTrue(Host.waitFor(() -> done > failed, 10000));
        assertEquals("a failed update keeps the old version", 1, EasyDB.getInt("ME001"));
        StubServer.shared().filesDown = false;
        int activated = done;
        // Once files are served again, only ME001, whose version rose, is reinstalled: rain.png
        // returns while WE001's egg.png stays missing.
        activity.UpdateCard();
        assertTrue(Host.waitFor(() -> done > activated && "rain song 2".equals(Card.find("WME002KA").getCard_name()), 10000));
        assertTrue(media("ME001/card_img/rain.png").exists());
        assertFalse(media("WE001/card_img/egg.png").exists());
        assertEquals(2, EasyDB.getInt("ME001"));
    }

    /**
     * Paths are joined directly onto DIR_MEDIA, so callers give them without a leading separator.
     */
    private static File media(String path) {
        return new File(BaseConfig.DIR_MEDIA + path);
    }

    /** Waits for the n-th DOWNLOAD_DONE and for the cards' lists to be loaded. */
    private boolean waitDone(int n, String... cards) {
        // Polls for up to 10 seconds; all cards must be present and at least n broadcasts counted,
        // e.g. waitDone(2, "WWE004KA", "WTE001KA") needs both cards and done ≥ 2.
        return Host.waitFor(() -> {
            for (String c : cards)
                if (Card.find(c) == null)
                    return false;
            return done >= n;
        }, 10000);
    }
}
