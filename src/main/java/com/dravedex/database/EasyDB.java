/*
 * Static key-value store over one private SharedPreferences file, plus a login token kept under
 * the key TOKEN. init must run once before any read or write. It sets the context and pref fields
 * that every other method uses, and until then those calls fail on the null pref.
 */
package com.dravedex.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class EasyDB {
    private static final String PREF_NAME = "EasyDB";
    private static final String TOKEN = "TOKEN";

    private static Context context;
    private static SharedPreferences pref;

    public static void init(Context ctx) {
        // The application context is kept instead of the caller's context. Card.db compares its
        // helper's context against this value to decide whether to rebuild the helper.
        context = ctx.getApplicationContext();
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return pref.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        pref.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return pref.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return pref.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public static String RandUUID() {
        return UUID.randomUUID().toString();
    }

    public static void Login(String token) {
        putString(TOKEN, token);
    }

    public static void Logout() {
        pref.edit().remove(TOKEN).apply();
    }

    /**
     * Logged in means the stored token is non-empty, so Login("") counts as logged out.
     */
    public static boolean isLogin() {
        return !getToken().equals("");
    }

    public static String getToken() {
        return getString(TOKEN);
    }
}
