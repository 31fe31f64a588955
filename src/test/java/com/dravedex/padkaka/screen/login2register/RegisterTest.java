/*
 * Fills the register form from menu item 8 and checks each result against the stub server. A
 * malformed address and unequal passwords are refused locally. An address already in use, in any
 * case, gets its alert without the account changing or any mail being sent. A new account is
 * created unverified and bound to this device, and it can log in only after its mailed link is
 * opened.
 */
package com.dravedex.padkaka.screen.login2register;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.screen.cardBox.CardBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class RegisterTest {
    private final StubServer server = StubServer.shared();
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.ready();
        activity = Host.launch().get();
    }

    /**
     * Types the account, password and repeated password into the register form and submits; the
     * form fragment is returned.
     */
    private Fragment register(String account, String password, String again) {
        Fragment page = Taps.menu(activity, 8);
        Taps.click(page, R.id.bt_register);
        page = Host.fragmentIn(activity, R.id.top_content);
        Taps.type(page, R.id.et_account, account);
        Taps.type(page, R.id.et_password, password);
        Taps.type(page, R.id.et_password_1, again);
        Taps.click(page, R.id.bt_register);
        return page;
    }

    @Test
    public void badInputAndExistingAccountGiveTheirDialogs() {
        // An address without an at sign is refused with a dialog shown at once, before any
        // request.
        register("amy.example.com", "pw123456", "pw123456");
        assertEquals(activity.getString(R.string.toast_email), Taps.message());
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        register("new@example.com", "pw123456", "pw654321");
        assertEquals(activity.getString(R.string.toast_password_equal), Taps.message());
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        // Neither refused form reached the server, so no account exists.
        assertEquals(null, server.user("new@example.com"));

        // The existing account is matched though typed in upper case; its password stays as it was
        // and no mail is sent.
        register("AMY@example.com", "pw123456", "pw123456");
        assertTrue(Taps.waitForAlert(activity.getString(R.string.register_is_use), 5000));
        assertEquals("amy12345", server.user("amy@example.com").password);
        assertTrue(server.outbox().isEmpty());
    }

    @Test
    public void registeredAccountLogsInOnlyAfterTheMailedLinkIsOpened() throws Exception {
        register("New@example.com", "pw123456", "pw123456");
        assertTrue(Taps.waitForAlert(activity.getString(R.string.email_check_dialog), 5000));
        StubServer.User user = server.user("new@example.com");
        assertFalse(user.verified);
        // Registration binds the device right away but stores no token.
        assertEquals(EasyDB.getString("UUID"), user.dev);
        assertEquals("", EasyDB.getToken());

        Taps.press(DialogInterface.BUTTON_NEGATIVE);
        Fragment page = Host.fragmentIn(activity, R.id.top_content);
        assertTrue(page instanceof FragmentLogin);
        // The login form is prefilled with the address exactly as typed, case included.
        assertEquals("New@example.com", ((EditText) page.getView().findViewById(R.id.et_account)).getText().toString());
        Taps.type(page, R.id.et_password, "pw123456");
        Taps.click(page, R.id.bt_login);
        // Logging in before the link is opened brings the same check-mail alert, dismissed here
        // with its positive button.
        assertTrue(Taps.waitForAlert(activity.getString(R.string.email_check_dialog), 5000));
        Taps.press(DialogInterface.BUTTON_POSITIVE);

        String link = server.lastLink("new@example.com");
        // The link is also written into the outbox file the stub server keeps.
        assertTrue(new String(Files.readAllBytes(server.outboxFile().toPath()), "UTF-8").contains(link));
        try (InputStream in = new URL(link).openStream()) {
            // Opening the link returns a non-empty reply and marks the account verified.
            assertTrue(in.read() > 0);
        }
        assertTrue(server.user("new@example.com").verified);
        // The same form, with the password still typed, now logs in within 10000 ms.
        Taps.click(page, R.id.bt_login);
        assertTrue(Taps.waitFor(() -> user.token.equals(EasyDB.getToken())
                && Host.fragmentIn(activity, R.id.top_content) instanceof CardBox, 10000));
    }
}
