/*
 * Logs in through the email form against the stub server and checks each outcome. Success stores
 * the token, binds the device and language, syncs the WE001 box and opens CardBox. Each kind of
 * failure shows its own alert, and an account bound to another device moves here only after the
 * user confirms. Each test starts from a freshly launched MainActivity.
 */
package com.dravedex.padkaka.screen.login2register;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.cardBox.CardBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class LoginTest {
    private final StubServer server = StubServer.shared();
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.ready();
        activity = Host.launch().get();
    }

    /**
     * Opens the login form from menu item 8, fills both fields and submits, then returns the form
     * fragment, which the first test checks is FragmentLogin.
     */
    private Fragment login(String account, String password) {
        Fragment page = Taps.menu(activity, 8);
        Taps.click(page, R.id.bt_login);
        page = Host.fragmentIn(activity, R.id.top_content);
        Taps.type(page, R.id.et_account, account);
        Taps.type(page, R.id.et_password, password);
        Taps.click(page, R.id.bt_login);
        return page;
    }

    private boolean loggedIn(final String token, final String box) {
        // Polls for up to 20000 ms until the expected token is stored, the box has synced and
        // CardBox is on top.
        return Taps.waitFor(() -> token.equals(EasyDB.getToken()) && !Card.findBox(box).isEmpty()
                && Host.fragmentIn(activity, R.id.top_content) instanceof CardBox, 20000);
    }

    @Test
    public void emailLoginStoresTokenBindsDeviceSyncsPackagesAndOpensCardBox() {
        // The mixed-case address still logs into the lower-case account.
        assertTrue(login("Amy@example.com", "amy12345") instanceof FragmentLogin);
        assertTrue(Host.describe(activity), loggedIn("tok-amy", "WE001"));
        // The server records this device's UUID and language for the account.
        assertEquals(EasyDB.getString("UUID"), server.user("amy@example.com").dev);
        assertEquals(EasyDB.getString("LANG"), server.user("amy@example.com").lang);
    }

    @Test
    public void failedLoginsShowTheirDialogs() {
        // An empty account fails before any request, so the alert is already up without waiting.
        login("", "amy12345");
        assertEquals(activity.getString(R.string.login_email_error), Taps.message());
        Taps.press(DialogInterface.BUTTON_NEGATIVE);

        login("nobody@example.com", "secret");
        assertTrue(Taps.waitForAlert(activity.getString(R.string.login_email_error), 5000));
        // The alert for an unknown account has a positive button with empty text.
        assertEquals("", Taps.alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Taps.press(DialogInterface.BUTTON_NEGATIVE);

        // An account that exists but is not verified gets the check-mail alert; its negative
        // button resends the verification link.
        login("ben@example.com", "ben12345");
        assertTrue(Taps.waitForAlert(activity.getString(R.string.email_check_dialog), 5000));
        Taps.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Taps.waitForAlert(activity.getString(R.string.email_success), 5000));
        assertEquals("ben@example.com", server.outbox().get(0).to);
        assertTrue(server.lastLink("ben@example.com").contains("/verify?token="));
        Taps.press(DialogInterface.BUTTON_NEGATIVE);

        login("amy@example.com", "wrong");
        assertTrue(Taps.waitForAlert(activity.getString(R.string.login_email_error), 5000));
        // For a wrong password the positive button opens the forgot-password page, and nothing is
        // stored or bound.
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof ForgetPassword);
        assertEquals("", EasyDB.getToken());
        assertEquals("", server.user("amy@example.com").dev);
    }

    @Test
    public void accountBoundElsewhereMovesHereOnlyAfterConfirm() {
        login("cat@example.com", "cat12345");
        // Before the user answers, the server still holds the other device and no token is stored.
        assertTrue(Taps.waitForAlert(activity.getString(R.string.change_device_content), 5000));
        assertEquals("device-elsewhere", server.user("cat@example.com").dev);
        assertEquals("", EasyDB.getToken());

        // Here the negative button is the one that confirms the move.
        Taps.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Host.describe(activity), loggedIn("tok-cat", "TE001"));
        assertEquals(EasyDB.getString("UUID"), server.user("cat@example.com").dev);
        // The server keeps the previous device in old_dev.
        assertEquals("device-elsewhere", server.user("cat@example.com").old_dev);
    }
}
