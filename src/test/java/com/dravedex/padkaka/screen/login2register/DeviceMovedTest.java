/*
 * Checks what happens when the server reports the logged-in account bound to another device. After
 * a pause and resume, the app shows the logout dialog. By then it has already logged out and
 * deleted its cards and media, and the dialog's positive button restarts MainActivity as a
 * launcher start. The token is stored before launch so the app starts logged in.
 */
package com.dravedex.padkaka.screen.login2register;

import android.content.DialogInterface;
import android.content.Intent;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import host.Background;
import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class DeviceMovedTest {
    private final StubServer server = StubServer.shared();

    @Before
    public void setUp() {
        Host.ready();
        EasyDB.Login("tok-amy");
    }

    @Test
    public void accountMovedToAnotherDeviceClearsThisOneLogsOutAndRestarts() {
        ActivityController<MainActivity> controller = Host.launch();
        MainActivity activity = controller.get();
        // Waits up to 30000 ms for both boxes to sync and the TE001 media folder to exist, so
        // there is local data whose removal can be checked.
        assertTrue(Taps.waitFor(() -> !Card.findBox("WE001").isEmpty() && !Card.findBox("TE001").isEmpty()
                && new File(BaseConfig.DIR_MEDIA + "TE001").exists(), 30000));
        Background.drain();

        // Changing the server's device id for the account is what the check on resume finds.
        server.user("amy@example.com").dev = "tablet-2";
        controller.pause().resume();
        assertTrue(Taps.waitForAlert(activity.getString(R.string.change_device_logout_content), 5000));
        assertFalse(EasyDB.isLogin());
        // Cards and media are gone before the dialog is answered.
        assertTrue(Card.getAll().isEmpty());
        assertFalse(new File(BaseConfig.DIR_MEDIA + "WE001").exists());

        Taps.press(DialogInterface.BUTTON_POSITIVE);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Logging out leaves the server's binding to the other device unchanged.
        assertEquals("tablet-2", server.user("amy@example.com").dev);
    }
}
