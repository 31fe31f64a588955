/*
 * Static helpers for network and email checks, files, dates, screen size and URLs. It also reads
 * and writes the CARD_MODE_SETTING preference file, which FullScreenVideoPlayerActivity reads for
 * its sleep-mode choices.
 */
package com.dravedex.padkaka.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.dravedex.padkaka.http.api.ApiTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CommonTool {
    private static final String PREF_CARD_MODE_SETTING = "CARD_MODE_SETTING";

    public static boolean isNetworkConnected(Context context) {
        return ApiTool.isInternetConnected(context);
    }

    /**
     * email must be non-null, because matcher throws on null.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Works depth first: children are deleted before their directory because File.delete fails on
     * a non-empty one. listFiles returns null for a plain file, which is then just deleted.
     */
    public static void DeleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteRecursive(child);
            }
        }
        file.delete();
    }

    public static boolean CreateDir(String path) {
        // mkdirs returns false when the directory already exists, so false does not always mean
        // failure.
        return new File(path).mkdirs();
    }

    public static String ToDate(long time) {
        // Formats epoch milliseconds in the device's default time zone; 0 gives "1970/01/01" when
        // that zone is UTC.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    // A setting never written reads as 1, the first choice of its dialog.
    public static int readCardModeSettingPref(Context context, String key) {
        return context.getSharedPreferences(PREF_CARD_MODE_SETTING, Context.MODE_PRIVATE).getInt(key, 1);
    }

    public static void writeCardModeSettingPref(Context context, Map<String, Integer> map) {
        // All entries go through one editor and one apply. Each value must be non-null, because
        // putInt unboxes it.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_CARD_MODE_SETTING, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public static Bitmap getBitmapFromFilePath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getFileNameFromUrl(String url) {
        // Drops any query or fragment, then keeps the text after the last slash, so
        // "a/b/c.mp4?x=1" gives "c.mp4". With no slash, the whole path is returned.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
