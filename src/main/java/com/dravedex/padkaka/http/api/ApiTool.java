/*
 * Sends the app's backend and WeChat requests through the Retrofit interface BaseApiServices and
 * reports each outcome to a Callback. The constructor makes sure a device UUID is stored, then
 * builds an OkHttp client on BuildConfig.ApiDomain with a 30-second read timeout and a 60-second
 * connect timeout. Each request method fills its fields from its arguments and from EasyDB (device
 * UUID, session token, language), then enqueues the call with the adapter from getCallback. That
 * adapter calls initCallback at once; when the response arrives it calls callback or onFail, then
 * onComplete. An optional dialog set through setDialog is shown if no network is active while a
 * request is being set up.
 */
package com.dravedex.padkaka.http.api;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.BuildConfig;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemActiveCode;
import com.dravedex.padkaka.http.entities.ItemAllCardPackage;
import com.dravedex.padkaka.http.entities.ItemBase;
import com.dravedex.padkaka.http.entities.ItemBuy;
import com.dravedex.padkaka.http.entities.ItemFreeCardPackage;
import com.dravedex.padkaka.http.entities.ItemLogin;
import com.dravedex.padkaka.http.entities.ItemMedia;
import com.dravedex.padkaka.http.entities.ItemNews;
import com.dravedex.padkaka.http.entities.ItemNonCardPackage;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.http.entities.ItemWeChat;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiTool {
    /**
     * Shown by getCallback when no network is active; while null, offline requests start without
     * any notice.
     */
    private AlertDialog dialog;
    private BaseApiServices baseApiServices;

    private Context context;

    public Context getContext() {
        return context;
    }

    public ApiTool(Context context) {
        this.context = context;
        // Called here so the UUID exists in EasyDB before any request reads it.
        GetUUID();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Endpoint paths in BaseApiServices resolve against this base URL, except in the @Url
        // methods, which take absolute URLs. Retrofit rejects a base URL that has no trailing
        // slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BuildConfig.ApiDomain).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        baseApiServices = retrofit.create(BaseApiServices.class);
    }

    /**
     * Generates and stores a random UUID under the key UUID when the stored value is empty, then
     * returns the stored value, so every later call sends the same ID.
     */
    public String GetUUID() {
        if (EasyDB.getString("UUID").equals("")) {
            EasyDB.putString("UUID", EasyDB.RandUUID());
        }
        return EasyDB.getString("UUID");
    }

    public void registerDeviceToken(String deviceToken, Callback callback) {
        Call<ItemBase> call = baseApiServices.registerDeviceToken(deviceToken, "android");
        call.enqueue(getCallback(callback));
    }

    public void deleteDeviceToken(String deviceToken, Callback callback) {
        Call<ItemBase> call = baseApiServices.deleteDeviceToken(deviceToken);
        call.enqueue(getCallback(callback));
    }

    public void Forget(String user, Callback callback) {
        // Lowercased before sending, like the account and email in the other account calls, and
        // posted as the email field; a null user throws here.
        user=user.toLowerCase();
        Call<ItemBase> call = baseApiServices.forgetPassword( user);
        call.enqueue(getCallback(callback));
    }

    /**
     * Sends dev_id plus at most one identity, chosen in this order: account with password when
     * both are non-empty, otherwise the Facebook, WeChat or Twitter ID. For example, account
     * "Player1" with a password and an fbID sends account "player1" and the password but no fb_id.
     * When every argument is empty, only dev_id is sent.
     */
    public void Login(String account, String pwd, String fbID, String weChatID, String twitterID, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dev_id", GetUUID());
        if (!account.equals("") && !pwd.equals("")) {
            map.put("account", account.toLowerCase());
            map.put("pwd", pwd);
        } else if (!fbID.equals("")) {
            map.put("fb_id", fbID);
        } else if (!weChatID.equals("")) {
            map.put("wechat_id", weChatID);
        } else if (!twitterID.equals("")) {
            map.put("twitter_id", twitterID);
        }
        Call<ItemLogin> call = baseApiServices.login(map);
        call.enqueue(getCallback(callback));
    }

    /**
     * Picks the identity in the same order as Login but also sets type; the account field comes
     * from email for Facebook and from nickname for WeChat and Twitter. account and email are
     * lowercased first, so both must be non-null even for a social sign-up. The language defaults
     * to tw when none is stored.
     */
    public void register(String account, String pwd, String fbID, String weChatID, String twitterID, String devToken, String email, String nickname, Callback callback) {
        account=account.toLowerCase();
        email=email.toLowerCase();

        HashMap<String, String> map = new HashMap<>();
        map.put("dev_id", GetUUID());
        map.put("os", "android");
        map.put("lang", EasyDB.getString("LANG", "tw"));
        map.put("mobile_type", Build.MODEL);
        map.put("dev_token", devToken);

        if (!account.equals("") && !pwd.equals("")) {
            map.put("type", "account");
            map.put("account", account);
            map.put("pwd", pwd);
        } else if (!fbID.equals("")) {
            map.put("type", "fb");
            map.put("account", email);
            map.put("fb_id", fbID);
        } else if (!weChatID.equals("")) {
            map.put("type", "wechat");
            map.put("account", nickname);
            map.put("wechat_id", weChatID);
        } else if (!twitterID.equals("")) {
            map.put("type", "twitter");
            map.put("account", nickname);
            map.put("twitter_id", twitterID);
        }

        Call<ItemLogin> call = baseApiServices.register(map);
        call.enqueue(getCallback(callback));
    }

    //設備碼登入
    public void checkDeviceIdLogin(String account, String pwd, String fbID, String weChatID, String twitterID, Callback callback) {
        // Uses the same identity order as Login, but the device ID goes in the dev field and the
        // token header is sent empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("dev", GetUUID());
        account=account.toLowerCase();

        if (!account.equals("") && !pwd.equals("")) {

            map.put("account", account);
            map.put("pwd", pwd);
        } else if (!fbID.equals("")) {
            map.put("fb_id", fbID);
        } else if (!weChatID.equals("")) {
            map.put("wechat_id", weChatID);
        } else if (!twitterID.equals("")) {
            map.put("twitter_id", twitterID);
        }
        Call<ItemUserDetail> call = baseApiServices.checkDeviceId("", map);
        call.enqueue(getCallback(callback));
    }

    public void checkDeviceId(Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dev", GetUUID());

        // Same endpoint as checkDeviceIdLogin, but with the stored session token and only the
        // device ID.
        Call<ItemUserDetail> call = baseApiServices.checkDeviceId(EasyDB.getToken(), map);
        call.enqueue(getCallback(callback));
    }

    public void userDetail(Callback callback) {
        // The select field lists the user fields the server should return; getCardPackage uses the
        // same endpoint and asks only for prods.
        Call<ItemUserDetail> call = baseApiServices.userDetail(EasyDB.getToken(), "_id account fb_id twitter_id wechat_id prods created_time lang dev old_dev");
        call.enqueue(getCallback(callback));
    }

    public void userBuyHistory(Callback callback) {
        // Asks for the first 100 purchase records (limit 100, skip 0); records beyond those are
        // not fetched.
        Call<ItemBuy> call = baseApiServices.userBuyHistory(EasyDB.getToken(), 100, 0);
        call.enqueue(getCallback(callback));
    }

    public void changeDevice(String devToken, Callback callback) {
        // Sends the current device UUID, push token, model and language under the session token.
        Call<ItemBase> call = baseApiServices.userUpdate(EasyDB.getToken(), GetUUID(), devToken, Build.MODEL, "Android", EasyDB.getString("LANG", "tw"));
        call.enqueue(getCallback(callback));
    }

    //取得免費卡包
    public void getFreeCardPackage(Callback callback) {
        Call<ItemFreeCardPackage> call = baseApiServices.getFreeCardPackage();
        call.enqueue(getCallback(callback));
    }

    //取得卡包清單
    public void getAllCardPackages(Callback callback) {
        // When offline, the call is never made: onFail and onComplete run at once, without
        // initCallback and without the dialog, because getCallback is not reached.
        if (isInternetConnected(context)) {
            Call<ItemAllCardPackage> call = baseApiServices.getAllCardPackages();
            call.enqueue(getCallback(callback));
        } else {
            callback.onFail();
            callback.onComplete();
        }

    }

    public void ActiveCode(String code, Callback callback) {
        Call<ItemActiveCode> call = baseApiServices.activeCode(EasyDB.getToken(), code);
        call.enqueue(getCallback(callback));
    }

    public void getNews(Callback callback) {
        // The audience field is member when logged in and notmember otherwise.
        String to = "notmember";
        if (EasyDB.isLogin())
            to = "member";
        Call<ItemNews> call = baseApiServices.getNews("android", EasyDB.getString("LANG", "tw"), to);
        call.enqueue(getCallback(callback));
    }

    public void getMediaList(String type, Callback callback) {
        Call<ItemMedia> call = baseApiServices.getMediaList(type, EasyDB.getString("LANG", "tw"));
        call.enqueue(getCallback(callback));
    }

    public void sendVideoView(String username, String video_id) {
        // Posts to the absolute BuildConfig.VideoHistoryUrl with the device UUID as device_token;
        // the empty Callback discards the outcome.
        Call<ItemBase> call = baseApiServices.sendVideoView(BuildConfig.VideoHistoryUrl, username, GetUUID(), video_id);
        call.enqueue(getCallback(new Callback()));
    }

    public void getCardPackage(Callback callback) {
        Call<ItemUserDetail> call = baseApiServices.userDetail(EasyDB.getToken(), "prods");
        call.enqueue(getCallback(callback));

    }

    public void getNonCardPackages(Callback callback) {
        Call<ItemNonCardPackage> call = baseApiServices.getNonCardPackages(EasyDB.getToken());
        call.enqueue(getCallback(callback));
    }

    //重新發送認證信
    public void reSend(String email, Callback callback) {
        email=email.toLowerCase();
        Call<ItemBase> call = baseApiServices.reSend(email);
        call.enqueue(getCallback(callback));
    }

    //取得OpenID
    public void getOpenid(String appid, String secret, String code, Callback callback) {
        // Query values are concatenated without URL encoding. Because this is a GET request,
        // getCallback delivers the response to callback even when it has no status of 200.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appid + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        Call<ItemWeChat> call = baseApiServices.getOpenId(url);
        call.enqueue(getCallback(callback));
    }

    //取得微信資料
    public void getWechatInfo(String access_token, String openid, Callback callback) {
        String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + access_token + "&openid=" + openid;
        Call<ItemWeChat> call = baseApiServices.getWechatInfo(url);
        call.enqueue(getCallback(callback));
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * T is inferred from the enqueued call, and the raw return type lets every request method
     * share this one adapter. The offline check only shows the dialog: the adapter is still
     * returned and the request still enqueued, so the failure later arrives through onFailure.
     */
    public <T> retrofit2.Callback getCallback(final com.dravedex.padkaka.callback.Callback callback) {
        callback.initCallback();

        if (isInternetConnected(getContext()) == false) {
            if (dialog != null)
                dialog.show();
        }

        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {

                    // Only HTTP 200 counts as success; other 2xx codes such as 204 go to onFail,
                    // like errors do.
                    if (response.isSuccessful() && response.code() == 200) {
                        Gson gson = new Gson();
                        // Whatever its type, the body is written back to JSON and read as ItemBase
                        // only to get its status field. A null body becomes the text null, which
                        // parses to null and takes the next branch.
                        String json = gson.toJson(response.body());
                        ItemBase state = gson.fromJson(json, ItemBase.class);

                        // Here onComplete runs before onFail, the reverse of the other failure
                        // paths.
                        if (state == null) {
                            callback.onComplete();
                            callback.onFail();
                        } else {
                            // A status of 200, or any GET request, delivers the body through
                            // callback; other statuses pass the body to onFail(Object) so the
                            // caller can read the error. onComplete follows either way.
                            if (state.getStatus() == 200 || call.request().method().equals("GET"))
                                callback.callback(response.body());
                            else
                                callback.onFail(response.body());
                            callback.onComplete();
                        }

                    } else {
                        Logger.d("fail");
                        callback.onFail();
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    // An exception from a hook is only printed, and the hooks after it are
                    // skipped; if callback throws, onComplete never runs.
                    e.printStackTrace();
                }
            }

            // Network errors, timeouts and body conversion errors arrive here and are reported as
            // onFail, then onComplete.
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                try {
                    callback.onFail();
                    callback.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                t.printStackTrace();
            }
        };
    }

    /**
     * Checks only the active network: Wi-Fi returns true without checking isConnected, mobile
     * returns false, other types return isConnected, and no active network returns false.
     */
    public static boolean isWifiConnected(Context context) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null) {

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                return true;

            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                return false;

            } else {
                return activeNetInfo != null && activeNetInfo.isConnected();
            }

        } else {

            return false;

        }
    }

    /**
     * True whenever an active network exists, without checking that it is connected or that the
     * server can be reached.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return true;
        } else {
            //Internet Not Connected
            return false;
        }
    }

}
