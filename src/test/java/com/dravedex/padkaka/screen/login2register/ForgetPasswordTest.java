/*
 * Reaches the forgot-password page through a failed login, then checks its send button against the
 * stub server. A malformed or unknown address gets the not-found alert and sends no mail. The
 * known address, typed in another case, gets the success alert, returns to the login page and
 * mails a reset link. Opening that link returns a line ending in the account's new password, which
 * differs from the old one.
 */
package com.dravedex.padkaka.screen.login2register;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Scanner;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class ForgetPasswordTest {
    private final StubServer server = StubServer.shared();

    @Before
    public void setUp() {
        Host.ready();
    }

    @Test
    public void forgotPasswordMailsAResetLinkOnlyForAKnownAddress() throws Exception {
        MainActivity activity = Host.launch().get();
        // Menu item 8 opens the page with the login and register buttons; bt_login there opens the
        // login form.
        Fragment page = Taps.menu(activity, 8);
        Taps.click(page, R.id.bt_login);
        page = Host.fragmentIn(activity, R.id.top_content);
        Taps.type(page, R.id.et_account, "amy@example.com");
        Taps.type(page, R.id.et_password, "forgotten");
        Taps.click(page, R.id.bt_login);
        // A wrong password for a known account gives this alert, and its positive button leads to
        // ForgetPassword.
        assertTrue(Taps.waitForAlert(activity.getString(R.string.login_email_error), 5000));
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        page = Host.fragmentIn(activity, R.id.top_content);
        assertTrue(page instanceof ForgetPassword);

        String notFound = activity.getString(R.string.email_forget_register_not_found);
        // Both addresses are refused the same way: the first is not an address at all, the second
        // is unknown to the server.
        for (String address : new String[]{"amy", "nobody@example.com"}) {
            Taps.type(page, R.id.et_email, address);
            Taps.click(page, R.id.bt_send);
            assertTrue(address, Taps.waitForAlert(notFound, 5000));
            Taps.press(DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(server.outbox().isEmpty());

        // Upper-case letters still match the stored address, so the lookup ignores case.
        Taps.type(page, R.id.et_email, "AMY@example.com");
        Taps.click(page, R.id.bt_send);
        assertTrue(Taps.waitForAlert(activity.getString(R.string.email_success), 5000));
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof FragmentLogin);

        String link = server.lastLink("amy@example.com");
        assertTrue(link, link.contains("/reset?token="));
        // The stub server answers the link itself; only the first line of the reply is read.
        try (Scanner in = new Scanner(new URL(link).openStream(), "UTF-8")) {
            String reply = in.nextLine();
            assertTrue(reply, reply.endsWith(": " + server.user("amy@example.com").password));
        }
        assertTrue(!"amy12345".equals(server.user("amy@example.com").password));
    }
}
