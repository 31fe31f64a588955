/*
 * Robolectric test of outdoor mode (menu item 4), with the stub server reset before each test.
 * Cards are scanned into the list, and btn_done then fetches a video for each listed card whose
 * stream file is missing. The first tap, on the default network, must fetch nothing. After the
 * shadow ConnectivityManager reports Wi-Fi, a second tap downloads the two missing clips, leaves
 * the existing one alone and empties both the grid and the stored list. videosDone counts the
 * SINGLETASK broadcasts to tell when both downloads ended.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class OutsideModeTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void doneDownloadsMissingVideosOverWifiAndClearsTheList() throws Exception {
        // Launches logged out (empty token) and waits for the three cards to be installed.
        final MainActivity activity = ScanModes.launch("", "WTE001KA", "WTE002KA", "WTE003KA");
        Fragment page = ScanModes.open(activity, 4);
        assertTrue(page instanceof OutsideMode);
        // Outdoor mode shows no settings button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_mode).getVisibility());
        assertEquals(activity.getString(R.string.bt_download), ((Button) activity.findViewById(R.id.btn_done)).getText().toString());
        ScanModes.scan(activity, "WTE001KA", "WTE002KA", "WTE003KA");
        File stream = new File(BaseConfig.DIR_MEDIA + "TE001/card_stream/");
        stream.mkdirs();
        // A one-byte file marks WTE001KA's video as present, so only WTE002KA and WTE003KA count
        // as missing; its length is checked again after downloading.
        Files.write(new File(stream, "WTE001KA.mp4").toPath(), new byte[1]);

        // On mobile data with downloads kept to Wi-Fi nothing is fetched.
        Taps.click(page, R.id.btn_done);
        // Gives 1.5 s of work time, enough for a download that had started to write its file.
        Host.settle(1500);
        assertFalse(new File(stream, "WTE002KA.mp4").exists());
        // Nothing was fetched, so all three cards stay listed.
        assertEquals(3, ScanModes.gridCount(activity));

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Taps.click(page, R.id.btn_done);
        // Waits up to 30 s for an empty grid and two SINGLETASK broadcasts, one per fetched video.
        assertTrue(Host.waitFor(() -> ScanModes.gridCount(activity) == 0 && videosDone(activity) == 2, 30000));
        // Both fetched files must equal the stub server's clip byte for byte.
        byte[] clip = Files.readAllBytes(new File("stubs/server/stubserver/media/clip.mp4").toPath());
        assertArrayEquals(clip, Files.readAllBytes(new File(stream, "WTE002KA.mp4").toPath()));
        assertArrayEquals(clip, Files.readAllBytes(new File(stream, "WTE003KA.mp4").toPath()));
        // The existing file keeps its single byte, so it was not fetched again.
        assertEquals(1, new File(stream, "WTE001KA.mp4").length());
        // The stored outdoor list is cleared as well as the grid.
        assertTrue(new DBCardCanHelper(activity).getAllCardNumberByType("include_outside_mode").isEmpty());

        // Scanning a card whose video now exists and tapping done gives already_exist instead of a
        // download.
        ScanModes.scan(activity, "WTE002KA");
        Taps.click(page, R.id.btn_done);
        assertEquals(activity.getString(R.string.already_exist), Taps.message());
        Taps.click(page, R.id.bt_help);
        assertEquals(activity.getString(R.string.help_outside_description), Taps.message());
    }

    /**
     * Counts every recorded broadcast with the SINGLETASK action; the record is never cleared
     * here, so the total covers both taps.
     */
    private static int videosDone(MainActivity activity) {
        int n = 0;
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents())
            if (BaseConfig.SINGLETASK.equals(intent.getAction())) n++;
        return n;
    }
}
