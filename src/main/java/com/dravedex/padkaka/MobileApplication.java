/*
 * Sets up process-wide services once at app start: the EasyDB store, logging, crash reporting, the
 * Twitter SDK, Firebase Analytics and a playlist manager. The analytics instance is kept in a
 * static field, so static helpers can log screen views and button events from any screen without a
 * Context.
 */
package com.dravedex.padkaka;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.player.manager.PlaylistManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.twitter.sdk.android.core.Twitter;

import io.fabric.sdk.android.Fabric;

public class MobileApplication extends Application {

    public static final String BUTTON = "按鈕";
    public static final String OPTIONS = "選項";
    public static final String DOWNLOAD = "外出下載";
    public static final String ITERATOR = "列表項目";
    /**
     * Assigned only in onCreate; setScreenName and setEvent dereference it, so they need onCreate
     * to have run first.
     */
    private static FirebaseAnalytics analytics;
    @Nullable
    private PlaylistManager playlistManager;

    @Override
    public void onCreate() {
        super.onCreate();
        EasyDB.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        Fabric.with(this, new Crashlytics());
        //初始化 Twitter 元件
        Twitter.initialize(this);
        analytics = FirebaseAnalytics.getInstance(this);
        playlistManager = new PlaylistManager(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Nullable
    public PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static void setScreenName(String name) {
        Bundle params = new Bundle();
        params.putString("畫面名稱", name);
        getAnalytics().logEvent("畫面", params);
    }

    /**
     * Every call logs under the same event name, "按鈕", with type and action as parameters, so only
     * those parameters tell the events apart.
     */
    public static void setEvent(String type, String event) {
        Bundle params = new Bundle();
        params.putString("類型", type);
        params.putString("動作", event);
        getAnalytics().logEvent("按鈕", params);
    }

}
