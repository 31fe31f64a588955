/*
 * Declares the backend endpoints as Retrofit calls, which ApiTool creates and enqueues. Paths
 * resolve against the base URL set in ApiTool. Form-encoded methods send each @Field or @FieldMap
 * entry in the request body, and the token header carries the session token. sendVideoView and the
 * two WeChat GETs take an absolute URL instead of a path, and Gson turns each response into the
 * Item type named in its Call.
 */
package com.dravedex.padkaka.http.api;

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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BaseApiServices {
    /**
     * Posts the push token with an os value; ApiTool sends android.
     */
    @FormUrlEncoded
    @POST("users/created/anonymous/v1/")
    Call<ItemBase> registerDeviceToken(
            @Field("dev_token") String devToken,
            @Field("os") String os);

    @FormUrlEncoded
    @POST("users/delete/anonymous/v1/")
    Call<ItemBase> deleteDeviceToken(
            @Field("dev_token") String devToken);

    @FormUrlEncoded
    @POST
    Call<ItemBase> sendVideoView(
            @Url String url,
            @Field("username") String username,
            @Field("device_token") String device_token,
            @Field("video_id") String video_id);

    /**
     * ApiTool.Login builds this map with only the fields for the chosen identity.
     */
    @FormUrlEncoded
    @POST("users/login/v1/")
    Call<ItemLogin> login(
            @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("users/login/v1/")
    Call<ItemLogin> login(
            @Field("dev_id") String devid,
            @Field("account") String account,
            @Field("pwd") String pwd,
            @Field("fb_id") String fb_id,
            @Field("twitter_id") String twitter_id,
            @Field("wechat_id") String wechat_id
    );

    @FormUrlEncoded
    @POST("users/forget/pwd/v1/")
    Call<ItemBase> forgetPassword(
            @Field("email") String email);

    @FormUrlEncoded
    @POST("users/created/v1/")
    Call<ItemLogin> register(
            @FieldMap Map<String, String> map
    );

    /**
     * Both checkDeviceId overloads post to the same path; this one declares each field, while the
     * next takes a map.
     */
    @FormUrlEncoded
    @POST("users/check/dev/v1/")
    Call<ItemUserDetail> checkDeviceId(
            @Header("token") String token, @Field("dev") String devid,
            @Field("account") String account,
            @Field("pwd") String pwd,
            @Field("fb_id") String fb_id,
            @Field("twitter_id") String twitter_id,
            @Field("wechat_id") String wechat_id
    );

    @FormUrlEncoded
    @POST("users/check/dev/v1/")
    Call<ItemUserDetail> checkDeviceId(@Header("token") String token, @FieldMap Map<String, String> map);

    /**
     * select is a space-separated list of the user fields to return.
     */
    @FormUrlEncoded
    @POST("users/detail/v1/")
    Call<ItemUserDetail> userDetail(
            @Header("token") String Token,
            @Field("select") String select
    );

    /**
     * limit and skip page through the purchase records.
     */
    @FormUrlEncoded
    @POST("users/own/prods/v1/")
    Call<ItemBuy> userBuyHistory(
            @Header("token") String Token,
            @Field("limit") int limit,
            @Field("skip") int skip
    );

    @FormUrlEncoded
    @POST("users/updated/v1/")
    Call<ItemBase> userUpdate(
            @Header("token") String Token,
            @Field("dev") String dev,
            @Field("dev_token") String dev_token,
            @Field("mobile_type") String mobile_type,
            @Field("os") String os,
            @Field("lang") String lang
    );

    @POST("prods/test/v1/")
    Call<ItemFreeCardPackage> getFreeCardPackage();

    @POST("prods/all")
    Call<ItemAllCardPackage> getAllCardPackages();

    @FormUrlEncoded
    @POST("start_code/dealed/v1/")
    Call<ItemActiveCode> activeCode(@Header("token") String Token, @Field("start_code") String start_code);

    @FormUrlEncoded
    @POST("news/list/v1/")
    Call<ItemNews> getNews(@Field("os") String os, @Field("lang") String lang, @Field("to") String to);

    @FormUrlEncoded
    @POST("media/list/v1/")
    Call<ItemMedia> getMediaList(@Field("type") String type, @Field("lang") String lang);

    /**
     * The user is identified by the token header alone, and the POST body is empty.
     */
    @POST("prods/unstarted/v1/")
    Call<ItemNonCardPackage> getNonCardPackages(@Header("token") String Token);

    @FormUrlEncoded
    @POST("users/resend/mail/v1/")
    Call<ItemBase> reSend(@Field("email") String email);

    /**
     * The GET method matters to ApiTool.getCallback, which delivers any GET response to callback
     * whatever its status field says. The caller supplies the whole request URL, query included.
     */
    @Headers("Content-Type: text/plain")
    @GET
    Call<ItemWeChat> getOpenId(@Url String url);

    @Headers("Content-Type: text/plain")
    @GET
    Call<ItemWeChat> getWechatInfo(@Url String url);
}
