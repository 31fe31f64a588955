/*
 * Drives sign-in and sign-up for email/password, Facebook, Twitter and WeChat accounts, funnelling
 * every source into the shared Login and Register methods. Login first asks the server to check
 * the device. The failure status of that check picks a dialog or the provider's register flow.
 * Success stores the token, reports the FCM token and then syncs card packages against the
 * server's product list. A failed Register with status 524 falls back to Login with the same
 * social id. WeChat results arrive by broadcast and are cached in fields for a later
 * WeChatRegister. Facebook login and register share one SDK callback, which is steered by a flag
 * set before each login.
 */
package com.dravedex.padkaka.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.callback.iOnAccountComplete;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.http.entities.ItemBase;
import com.dravedex.padkaka.http.entities.ItemLogin;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.http.entities.ItemWeChat;
import com.dravedex.padkaka.screen.login2register.ForgetPassword;
import com.dravedex.padkaka.screen.login2register.FragmentLogin;
import com.dravedex.padkaka.tool.CommonTool;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses get the iOnAccountComplete entry points for free. apiTool, showLoading,
 * cancelLoading, DownLoad, ReplaceFragment and getFreeCardPackage are inherited from the
 * superclass chain.
 */
public abstract class BaseLoginActivity extends BaseDownActivity implements iOnAccountComplete {

    //declare
    private ReceiverWeChat receiverWeChat;
    /**
     * The same id is passed both to WXAPIFactory.createWXAPI and to registerApp in initWeChat.
     */
    public static final String WeChat_APP_Id = "YOUR_WECHAT_APP_ID";
    public static final String WeChat_AppSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * api, callbackManager and twitterAuthClient are created in onCreate, and onActivityResult and
     * the provider methods assume they are already set.
     */
    protected IWXAPI api;
    protected CallbackManager callbackManager;
    protected TwitterAuthClient twitterAuthClient;
    /**
     * Read by the single Facebook success callback: FacebookLogin sets it false and
     * FacebookRegister sets it true just before FB_Login, so it holds the intent of the most
     * recent Facebook request.
     */
    private boolean isFacebook_Register = false;
    /**
     * Filled by ReceiverWeChat; until a WeChat broadcast arrives both are empty, and
     * WeChatRegister would send empty strings.
     */
    private String wechat_name = "", wechat_unionid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three SDK setups run before the receiver is registered, so any handler they trigger
        // finds its client ready.
        initFacebook();
        initTwitter();
        initWeChat();

        // Listens for the ACTION_LOGIN_WECHAT broadcast for as long as the activity lives; the
        // matching unregisterReceiver is in onDestroy.
        receiverWeChat = new ReceiverWeChat();
        registerReceiver(receiverWeChat, new IntentFilter("ACTION_LOGIN_WECHAT"));
    }

    //=================================================================================================init
    private void initWeChat() {
        api = WXAPIFactory.createWXAPI(this, WeChat_APP_Id, false);
        api.registerApp(WeChat_APP_Id);
    }

    private void initTwitter() {
        twitterAuthClient = new TwitterAuthClient();
    }

    private void initFacebook() {
        // The SDK is initialised before LoginManager is touched, because the callback registration
        // below depends on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // One callback serves both flows. For example, FacebookRegister leads to getFBProfile and
        // then Register with id, email and name, while FacebookLogin leads to Login("", "",
        // userId, "", "").
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String identify = loginResult.getAccessToken().getUserId();
                //注册
                if (isFacebook_Register) {
                    getFBProfile(loginResult);
                } else { //登录
                    // Login takes account, password, facebook_id, wechat_id, twitter_id in that
                    // order, so only the Facebook slot is filled here.
                    Login("", "", identify, "", "");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }
    //=================================================================================================override

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLoading();
        unregisterReceiver(receiverWeChat);
    }

    private void getFBProfile(final LoginResult loginResult) {
        // Builds a Graph "me" request for id, name and email; it runs asynchronously and Register
        // is only called from its completion callback.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // optString with a "" default means a profile lacking name or email still
                        // registers, with empty strings in those slots.
                        String name = object.optString("name", "");
                        String email = object.optString("email", "");
                        String identify = loginResult.getAccessToken().getUserId();
                        Register("", "", identify, "", "", email, name);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void fbLogout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter client only receives results carrying its own request code, while the
        // Facebook callbackManager is handed every result.
        if (requestCode == twitterAuthClient.getRequestCode()) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void WeChatLogin() {
        // Only sends the auth request. Login continues when ReceiverWeChat receives the
        // ACTION_LOGIN_WECHAT broadcast, not in this method.
        showLoading();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void WeChatRegister() {
        // Uses the cached fields rather than any argument. The WeChat nickname fills both the
        // email and the nickname positions, and the unionid goes in the wechat_id slot.
        Register("", "", "", wechat_unionid, "", wechat_name, wechat_name);
    }

    protected void FB_Login() {
        // Read permissions asked of the user; the email permission is what lets getFBProfile read
        // an email.
        List<String> permissionNeeds = Arrays.asList("user_photos", "email", "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    protected void FB_Logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void FacebookLogin() {
        isFacebook_Register = false;
        FB_Login();
    }

    @Override
    public void TwitterLogin() {
        twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric Twitter user id is turned into a String by concatenation and placed
                // in the twitter_id slot, the fifth argument.
                String identify = result.data.getUserId() + "";
                Login("", "", "", "", identify);
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void TwitterRegister() {
        twitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                String identify = result.data.getUserId() + "";
                // Registers with the Twitter id, an empty email and the Twitter user name as
                // nickname.
                Register("", "", "", "", identify, "", result.data.getUserName());
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void FacebookRegister() {
        isFacebook_Register = true;
        FB_Login();
    }

    //执行真正的login
    private void realLogin(String account, String password, String facebook_id, String wechat_id, String twitter_id) {
        // Skips the device check; it is reached only after checkDeviceId succeeds or the user
        // confirms the change-device dialog.
        apiTool.Login(account, password, facebook_id, wechat_id, twitter_id, loginCallback());
    }

    @Override
    public void Login(final String account, final String password, final String facebook_id, final String wechat_id, final String twitter_id) {
        // Every login, whatever its source, goes through the server device check before the real
        // login call.
        checkDeviceId(account, password, facebook_id, wechat_id, twitter_id);
    }


    @Override
    public void Register(final String account, final String password, final String facebook_id, final String wechat_id, final String twitter_id, final String email, final String nickname) {
        // The ids are handed to registerCallback so that a 524 failure can retry as a login with
        // the same social id.
        showLoading(true);
        // The stored FCM token is sent along with the account data during registration.
        apiTool.register(account, password, facebook_id, wechat_id, twitter_id, EasyDB.getString("FCM"), email, nickname, registerCallback(account, password, facebook_id, wechat_id, twitter_id));
    }

    //检验是否用别的账号登录
    protected void checkDeviceId(final String account, final String password, final String facebook_id, final String wechat_id, final String twitter_id) {
        // initCallback shows the spinner and onComplete hides it, bracketing the request; callback
        // means the check passed and the real login follows.
        apiTool.checkDeviceIdLogin(account, password, facebook_id, wechat_id, twitter_id,
                new Callback() {
                    @Override
                    public void initCallback() {
                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        cancelLoading();
                    }

                    @Override
                    public void callback(Object t) {
                        super.callback(t);
                        realLogin(account, password, facebook_id, wechat_id, twitter_id);
                    }

                    @Override
                    public void onFail(Object o) {
                        // The failure payload is cast to ItemUserDetail, and its status picks the
                        // next step.
                        ItemUserDetail entity = (ItemUserDetail) o;
                        // For example, a Twitter login answered with 521 finds facebook_id empty
                        // and twitter_id set, so it starts TwitterRegister. An email login
                        // answered with 521 has no social id and shows show_Email_error. The
                        // checks run in Facebook, Twitter, WeChat order.
                        if (entity.getStatus() == 426) {
                            changeDeviceLoginDialog(account, password, facebook_id, wechat_id, twitter_id);
                        } else if (entity.getStatus() == 521) {
                            if (facebook_id.length() > 0) {
                                // FacebookRegister and TwitterRegister restart their provider's
                                // auth rather than reusing the id already known. WeChatRegister
                                // reuses the cached WeChat fields instead.
                                FacebookRegister();
                            } else if (twitter_id.length() > 0) {
                                TwitterRegister();
                            } else if (wechat_id.length() > 0) {
                                WeChatRegister();
                            } else {
                                show_Email_error();
                            }
                        } else if (entity.getStatus() == 522) {
                            showResendEmailAccount(account);
                        } else {
                            show_Email_error_with_forget();
                        }
                    }
                });
    }

    /**
     * The button labelled bt_ok is set as the negative button and proceeds with realLogin,
     * bypassing the device check. The bt_cancel positive button only dismisses the dialog.
     */
    private void changeDeviceLoginDialog(final String account, final String password, final String facebook_id, final String wechat_id, final String twitter_id) {
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage(R.string.change_device_content)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The earlier check's onComplete has already hidden the spinner, so it is
                        // shown again for the real login.
                        showLoading();
                        realLogin(account, password, facebook_id, wechat_id, twitter_id);
                    }
                })
                .setPositiveButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //登入callback
    private Callback loginCallback() {
        return new Callback() {
            @Override
            public void callback(Object o) {
                ItemLogin entity = (ItemLogin) o;
                // The token is stored before the follow-up calls start. changeDevice then sends
                // the FCM token, checkDeviceLoginState syncs products, and the ACTION_LOGIN
                // broadcast tells listeners that login finished.
                EasyDB.Login(entity.getData().getToken());
                changeDevice();
                checkDeviceLoginState();
                Intent i = new Intent();
                i.setAction("ACTION_LOGIN");
                sendBroadcast(i);
            }

            @Override
            public void onComplete() {
                cancelLoading();
            }
        };
    }

    //注册callback
    private Callback registerCallback(final String account, final String password, final String facebook_id, final String wechat_id, final String twitter_id) {
        return new Callback() {
            @Override
            public void onComplete() {
                cancelLoading();
            }

            @Override
            public void callback(Object o) {
                // The ids that were used are packed into a HashMap and broadcast with
                // ACTION_REGISTER; HashMap is Serializable, so putExtra accepts it.
                ItemLogin entity = (ItemLogin) o;
                HashMap<String, String> RegisterMap = new HashMap<>();
                RegisterMap.put("account", account);
                RegisterMap.put("password", password);
                RegisterMap.put("facebook_id", facebook_id);
                RegisterMap.put("twitter_id", twitter_id);
                RegisterMap.put("wechat_id", wechat_id);

                // A token is stored only when some social id is set; an email/password
                // registration stores none here, yet still broadcasts ACTION_LOGIN below.
                if (twitter_id.length() > 0) {
                    EasyDB.Login(entity.getData().getToken());
                } else if (facebook_id.length() > 0) {
                    EasyDB.Login(entity.getData().getToken());
                } else if (wechat_id.length() > 0) {
                    EasyDB.Login(entity.getData().getToken());
                }

                Intent i = new Intent();
                i.setAction("ACTION_REGISTER");
                i.putExtra("ACTION_REGISTER_RESPONSE", RegisterMap);
                sendBroadcast(i);

                Intent j = new Intent();
                j.setAction("ACTION_LOGIN");
                sendBroadcast(j);
            }

            @Override
            public void onFail(Object o) {
                Logger.d("onFail");
                ItemLogin entity = (ItemLogin) o;
                // With status 524 the same social id is retried as a Login, checked in Facebook,
                // Twitter, WeChat order. Example: a Facebook register failing with 524 calls
                // Login("", "", fbId, "", ""). Email registrations and all other statuses show the
                // already-registered dialog.
                if (entity.getStatus() == 524) {
                    if (facebook_id.length() > 0) {
                        Login("", "", facebook_id, "", "");
                    } else if (twitter_id.length() > 0) {
                        Login("", "", "", "", twitter_id);
                    } else if (wechat_id.length() > 0) {
                        Login("", "", "", wechat_id, "");
                    } else {
                        isAlreadyRegister();
                    }
                } else {
                    isAlreadyRegister();
                }
            }
        };
    }

    private void isAlreadyRegister() {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.reminder)
                .setMessage(R.string.register_is_use)
                .setNegativeButton(R.string.bt_setting_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Swaps the current screen for the login fragment so the user can sign in
                        // with the existing account.
                        ReplaceFragment(new FragmentLogin());
                    }
                })
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //此為登入後執行
    protected void checkDeviceLoginState() {
        // Runs after a successful login. A non-empty product list is reconciled by parseVersion.
        // An empty list wipes the local card database and packages and then fetches the free
        // package.
        apiTool.checkDeviceId(new Callback() {
            @Override
            public void callback(Object o) {
                ItemUserDetail entity = (ItemUserDetail) o;
                if (entity.getData().getProds().size() > 0) {
                    Logger.d("download all prods");
                    parseVersion(entity);
                } else {
                    new DBCardCanHelper(BaseLoginActivity.this).ClearAll();
                    Card.deleteCardPackage(BaseLoginActivity.this);
                    getFreeCardPackage();
                }
            }

            @Override
            public void onFail(Object o) {
                ItemUserDetail entity = (ItemUserDetail) o;
                // Only status 426 is acted on: local data is wiped at once, then the
                // non-cancelable logout dialog appears. Other failure statuses leave the state
                // unchanged.
                if (entity.getStatus() == 426) {
                    CheckFail();
                    DialogWithLogout();
                }
            }
        });
    }

    /**
     * Example: server products A and B, local packages A and C, and Card.findBox("B") is empty.
     * Then downProds is [B], and C is not on the server, so the card database is cleared, package
     * C is deleted and its media folder removed. Finally DownLoad([B]) runs.
     */
    protected void parseVersion(ItemUserDetail user) {
        ArrayList<ItemUserDetail.DataBean.ProdsBean> prods = new ArrayList<>(); //全部的cp
        ArrayList<ItemUserDetail.DataBean.ProdsBean> downProds = new ArrayList<>(); //本地沒有需要下載的cp
        prods.addAll(user.getData().getProds());
        HashMap<String, String> prodsMap = new HashMap<>();//伺服器上的cp
        HashMap<String, String> localStorage = Card.getFormalCardPackage();//本地端的cp

        // With no local packages, every server product is downloaded and no stale-package check is
        // needed.
        if (localStorage.size() == 0) {
            DownLoad(prods);
        } else {
            for (int i = 0; i < prods.size(); i++) {
                // prodsMap is used as a set of server codes for the stale-package loop below.
                prodsMap.put(prods.get(i).getCode(), prods.get(i).getCode());
                // A server product is queued for download when Card.findBox returns nothing for
                // its code.
                if (Card.findBox(prods.get(i).getCode()).size() == 0) {
                    downProds.add(prods.get(i));
                }
            }
            for (String code : localStorage.keySet()) {
                if (!prodsMap.containsKey(code)) {
                    // The whole card-can database is cleared for each stale code, not only that
                    // package's rows.
                    new DBCardCanHelper(this).ClearAll();
                    Card.deleteCardPackage(this, code);
                    //刪除檔案
                    File file = new File(BaseConfig.DIR_MEDIA + code);
                    CommonTool.DeleteRecursive(file);
                }
            }
            DownLoad(downProds);
        }
    }

    //AlertDialog顯示警告視窗
    public void DialogWithLogout() {
        // Not cancelable, so the user must press OK. That logs out of Facebook, wipes local data
        // and relaunches the app's launcher activity in a new task.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name).setMessage(R.string.change_device_logout_content).setCancelable(false)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FB_Logout();
                        CheckFail();
                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    }
                }).show();
    }

    //保存新用户的token到伺服器
    protected void changeDevice() {
        // Sends the FCM token stored in EasyDB; the plain Callback means the result is not acted
        // on here.
        apiTool.changeDevice(
                EasyDB.getString("FCM"), new Callback());
    }

    //检验单机版失败
    protected void CheckFail() {
        // Clears the card database, deletes everything under BaseConfig.DIR, logs EasyDB out and
        // removes card package records, in that order.
        new DBCardCanHelper(this).ClearAll();
        CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
        EasyDB.Logout();
        Card.deleteCardPackage(this);
    }

    //AlertDialog顯示警告視窗
    protected void show_Email_error_with_forget() {
        new AlertDialog.Builder(this).setTitle(R.string.reminder)
                .setMessage(R.string.login_email_error)
                .setPositiveButton(R.string.bt_forget, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The forget button swaps the current screen for the ForgetPassword
                        // fragment.
                        ReplaceFragment(new ForgetPassword());
                    }
                })
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //AlertDialog顯示警告視窗
    protected void show_Email_error() {
        new AlertDialog.Builder(this).setTitle(R.string.reminder)
                .setMessage(R.string.login_email_error)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //重新寄送驗證信
    protected void showResendEmailAccount(final String account) {
        new AlertDialog.Builder(this).setTitle(R.string.reminder)
                .setMessage(R.string.email_check_dialog)
                .setNegativeButton(R.string.bt_resend_mail, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Success opens the sent-mail dialog and failure opens the send-failed
                        // dialog; onComplete hides the spinner either way.
                        apiTool.reSend(account, new Callback() {
                            @Override
                            public void callback(Object o) {
                                ItemBase entity = (ItemBase) o;
                                sendEmailSuccess();
                            }

                            @Override
                            public void onComplete() {
                                cancelLoading();
                            }

                            @Override
                            public void onFail(Object o) {
                                sendEmailFail();
                            }
                        });
                    }
                })
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //AlertDialog顯示警告視窗
    protected void sendEmailSuccess() {
        new AlertDialog.Builder(this).setTitle(R.string.reminder)
                .setMessage(R.string.email_success)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //AlertDialog顯示警告視窗
    protected void sendEmailFail() {
        new AlertDialog.Builder(this).setTitle(R.string.reminder)
                .setMessage(R.string.email_fail)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //接收微信登入結果
    public class ReceiverWeChat extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The WeChat result is read as a Serializable ItemWeChat stored under its class name.
            ItemWeChat entity = (ItemWeChat) intent.getExtras().getSerializable(ItemWeChat.class.getName());
            // Name and unionid are cached before the login, so a 521 answer from checkDeviceId can
            // register through WeChatRegister with them.
            wechat_name = entity.getNickname();
            wechat_unionid = entity.getUnionid();
            Login("", "", "", wechat_unionid, "");
        }
    }
}
