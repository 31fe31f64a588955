/*
 * Signs in with Facebook, Twitter and WeChat through stub provider screens and the stub server.
 * For Facebook and Twitter the provider SDK starts a screen for a result. answer() waits for that
 * launch, checks its action and request code and feeds back the provider's result, and the app
 * then logs in a known id or registers an unknown one. WeChat differs: the auth request is read
 * from WXAPIFactory, and the login is driven by the broadcast WXEntryActivity sends after its
 * token exchange. Each successful test ends logged in on CardBox with the server's token stored.
 */
package com.dravedex.padkaka.screen.login2register;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.ItemWeChat;
import com.dravedex.padkaka.screen.cardBox.CardBox;
import com.dravedex.padkaka.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class SocialSignInTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Host.ready();
    }

    @Test
    public void facebookLogInOfKnownUserAfterCancel() {
        // false opens the login page and true the register page; the flows below reach the same
        // outcome from either.
        open(false);
        click(R.id.iv_fb);
        // Cancelling leaves the user logged out on the login page.
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_CANCELED, null);
        assertFalse(EasyDB.isLogin());
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof FragmentLogin);

        click(R.id.iv_fb);
        // A known Facebook id logs in with no further step.
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb1001"));
        assertLoggedInOnCardBox("dora@example.com");
    }

    @Test
    public void facebookRegistersUnknownUserFromRegisterPage() {
        open(true);
        click(R.id.iv_fb);
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb2002"));
        // 521 for an unknown id: the app asks Facebook again, now with the profile request.
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb2002")
                .putExtra("name", "Eve").putExtra("email", "Eve@Example.com"));
        assertLoggedInOnCardBox("eve@example.com");
        // The new account keeps the Facebook id it was made from and is found under the
        // lower-cased address.
        assertEquals("fb2002", StubServer.shared().user("eve@example.com").fb_id);
    }

    @Test
    public void registerOfKnownFacebookIdLogsIn() {
        open(false);
        click(R.id.iv_fb);
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb3003"));
        // The user picks the account already registered: register answers 524 and the app logs in.
        answer("com.facebook.stub.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb1001")
                .putExtra("name", "Dora").putExtra("email", "dora@example.com"));
        assertLoggedInOnCardBox("dora@example.com");
    }

    @Test
    public void twitterRegistersUnknownUserOnceInstalled() {
        open(false);
        click(R.id.iv_twitter);
        // With the Twitter app missing, the app shows a toast and starts nothing.
        assertEquals("Twitter not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Once the package is known to the package manager, the authorize screen is started.
        install("com.twitter.android");
        click(R.id.iv_twitter);
        Intent user = new Intent().putExtra("user_id", 4242L).putExtra("user_name", "tweety");
        answer("com.twitter.stub.AUTHORIZE", 140, Activity.RESULT_OK, user);
        // This flow starts the authorize screen twice, and both launches are answered with the
        // same user.
        answer("com.twitter.stub.AUTHORIZE", 140, Activity.RESULT_OK, user);
        assertLoggedInOnCardBox("tweety");
        // The numeric user id is stored as a string.
        assertEquals("4242", StubServer.shared().user("tweety").twitter_id);
    }

    @Test
    public void weChatRegistersUnknownUserFromRegisterPage() {
        install("com.tencent.mm");
        open(true);
        // Cleared so the request checked below is the one this click makes.
        WXAPIFactory.lastRequest = null;
        click(R.id.iv_wechat);
        Intent req = WXAPIFactory.lastRequest;
        assertEquals("com.tencent.mm.stub.AUTH", req.getAction());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers a refusal: the entry activity closes without asking for a token.
        Intent refused = new Intent(activity, WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", -2);
        // Finishing during create shows the refusal ends the flow there.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, refused).create().get().isFinishing());

        // From the token exchange's result on, as WXEntryActivity sends it.
        ItemWeChat info = new Gson().fromJson("{\"unionid\":\"wxu-1\",\"nickname\":\"Wei\"}", ItemWeChat.class);
        // Setting the package keeps the broadcast inside the app.
        Intent done = new Intent(BaseConfig.ACTION_LOGIN_WECHAT).setPackage(activity.getPackageName());
        done.putExtra(ItemWeChat.class.getName(), info);
        activity.sendBroadcast(done);
        assertLoggedInOnCardBox("wei");
        // The account is named from the lower-cased nickname and keeps the union id.
        assertEquals("wxu-1", StubServer.shared().user("wei").wechat_id);
    }

    /**
     * Launches MainActivity and opens the login page, then also the register page when asked.
     */
    private void open(boolean register) {
        activity = Host.launch().get();
        click(R.id.bt_login);
        if (register) {
            click(R.id.bt_register);
        }
    }

    private void click(int id) {
        // Clicks a view of the fragment now on top and runs pending work, so the next step sees
        // the click's result.
        Host.fragmentIn(activity, R.id.top_content).getView().findViewById(id).performClick();
        Host.idle();
    }

    private void install(String pkg) {
        // Registering a bare PackageInfo in Robolectric's package manager makes the app see that
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the provider's screen the SDK starts for result, then answers it as the provider would. */
    private void answer(String action, int requestCode, int resultCode, Intent data) {
        final ShadowActivity shadow = shadowOf(activity);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        }, 5000));
        // Taking the launch off the queue means the next answer() waits for a new one.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The result is delivered against the same intent the app started.
        shadow.receiveResult(started.intent, resultCode, data);
        Host.idle();
    }

    private void assertLoggedInOnCardBox(String account) {
        assertTrue(Host.describe(activity), Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits up to 5000 ms until a login is stored and CardBox is on top.
                return EasyDB.isLogin() && Host.fragmentIn(activity, R.id.top_content) instanceof CardBox;
            }
        }, 5000));
        // The stored token is the one the server holds for the account.
        assertEquals(StubServer.shared().user(account).token, EasyDB.getToken());
        CardBox box = (CardBox) Host.fragmentIn(activity, R.id.top_content);
        // A logged-in card box hides its login button.
        assertEquals(View.GONE, box.getView().findViewById(R.id.bt_login).getVisibility());
    }
}
