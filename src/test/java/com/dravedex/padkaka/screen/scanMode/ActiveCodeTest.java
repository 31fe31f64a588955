/*
 * Robolectric tests of the activation-code screen, opened from menu item 8 by tapping
 * bt_actuating. setUp logs in, launches the app and keeps the scan_view of the ActiveCode fragment
 * placed in top_content. Codes are fed to that scanner with CardCamera.scan, and the results are
 * checked in the shared StubServer's code and user records. refused scans a code, waits up to 5 s
 * for an alert with the expected message and presses its positive button, so the next scan starts
 * with no dialog open.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.http.entities.Card;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import host.CardCamera;
import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class ActiveCodeTest {
    private final StubServer server = StubServer.shared();
    /**
     * Kept so the camera test can drive the activity lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ZXingScannerView scanner;

    @Before
    public void setUp() {
        Host.ready();
        EasyDB.Login("tok-amy");
        controller = Host.launch();
        activity = controller.get();
        Fragment page = Taps.menu(activity, 8);
        Taps.click(page, R.id.bt_actuating);
        page = Host.fragmentIn(activity, R.id.top_content);
        // Fails early if the button opened any other screen.
        assertTrue(page instanceof ActiveCode);
        scanner = (ZXingScannerView) page.getView().findViewById(R.id.scan_view);
    }

    private void refused(String code, int message) {
        CardCamera.scan(scanner, code);
        assertTrue(code, Taps.waitForAlert(activity.getString(message), 5000));
        Taps.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void scannedCodeGrantsPackageWhichIsDownloadedAndTheCodeIsSpent() {
        CardCamera.scan(scanner, "ME001-0001");
        // Waits up to 20 s until the code is marked as used by u1 and MME003KA is stored locally;
        // Host.describe gives the failure message.
        assertTrue(Host.describe(activity), Taps.waitFor(() -> "u1".equals(server.code("ME001-0001").used_by)
                && Card.find("MME003KA") != null, 20000));
        // The granted package is appended after the existing WE001.
        assertEquals(Arrays.asList("WE001", "ME001"), server.user("amy@example.com").prods);
        // The new grant appears at index 2 of amy's history.
        assertEquals("ME001", server.user("amy@example.com").history.get(2).code);
        // Scanning a code that is already spent is refused with active_output1.
        refused("ME001-0001", R.string.active_output1);
    }

    @Test
    public void cameraWaitsWhileTheScreenIsLeftAndStartsOnReturn() {
        // Expects no read while the screen is left, then waits up to 5 s for the scanner to be
        // ready again.
        assertFalse(CardCamera.scannedWhileLeft(controller, scanner));
        assertTrue(Taps.waitFor(() -> CardCamera.ready(scanner), 5000));
    }

    @Test
    public void refusedCodesShowTheirMessagesAndGrantNothing() {
        // Each refused code has its own message, and the checks below confirm that no code was
        // marked used and no product was added.
        refused("XX-0000", R.string.active_output2);
        refused("WE001-0002", R.string.active_output3);
        refused("ME001-0002", R.string.active_output4);
        assertEquals("", server.code("WE001-0002").used_by);
        assertEquals("", server.code("ME001-0002").used_by);
        assertEquals(Arrays.asList("WE001"), server.user("amy@example.com").prods);
    }
}
