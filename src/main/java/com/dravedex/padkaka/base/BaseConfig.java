/*
 * Holds app-wide constants: intent action names and extra keys for the download broadcasts,
 * preference keys, integer codes for play and screen modes, and folder paths for cached media,
 * databases and recordings. The path constants are built once, when the class loads, from the
 * device's external storage directory.
 */
package com.dravedex.padkaka.base;

import android.os.Environment;

public class BaseConfig {

    public static final String CARD_PACKAGE_NUMBER = "CARD_PACKAGE_NUMBER";

    public static final String SETTING_WIFI = "SETTING_WIFI";

    public static final int PLAY_CARD_AUTO = 1;
    public static final int PLAY_CARD_MANUAL = 2;

    public static final int SCREEN_DARK = 1;
    public static final int SCREEN_LIGHT = 2;

    /**
     * Action broadcast each time a downloaded file ending in mp4 is handed back to the download
     * activity.
     */
    public static final String SINGLETASK = "COM.SINGLETASK";

    /**
     * Action of the broadcast that starts a download batch; its intent carries the URL list under
     * DOWNLOAD_ARRAYLIST and a type under DOWNLOAD_TYPE. When that type is "MP4", it also carries
     * one card box number per URL under DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST.
     */
    public static final String DOWNLOAD_ACTIVE = "DOWNLOAD_ACTIVE";
    public static final String DOWNLOAD_DONE = "DOWNLOAD_DONE";
    public static final String DOWNLOAD_ARRAYLIST = "DOWNLOAD_ARRAYLIST";
    public static final String DOWNLOAD_TYPE = "DOWNLOAD_TYPE";
    public static final String DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST = "DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST";

    public static final String ACTION_REGISTER_RESPONSE = "ACTION_REGISTER_RESPONSE";
    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    public static final String ACTION_LOGIN_WECHAT = "ACTION_LOGIN_WECHAT";
    public static final String ACTION_REGISTER = "ACTION_REGISTER";

    public static final String CHILD_MODE_LAST_CARD = "CHILD_MODE_LAST_CARD";
    public static final String MODE_STRING = "MODE_STRING";
    public static final int PLAY_CARD_MODE_1 = 1;
    public static final int PLAY_CARD_MODE_2 = 2;
    public static final int PLAY_CARD_MODE_3 = 3;
    public static final int PLAY_CARD_MODE_4 = 4;

    public static final String RECORD_TEST = "RECORD_TEST";
    public static final String RECORD_PLAYER = "RECORD_PLAYER";

    public static final String REGISTER_EMAIL = "REGISTER_EMAIL";

    public static final String LANG = "LANG";
    public static final String COUNTRY = "COUNTRY";

    public static final int LIMIT_TIME_RECORDER = 30000;

    //db
    public static final String PREF_FLASH_MODE_PLAY_SETTING = "FLASH_MODE_PLAY_SETTING";
    public static final String PREF_FLASH_MODE_DISPLAY_SETTING = "FLASH_MODE_DISPLAY_SETTING";
    public static final String PREF_TEST_MODE_DISPLAY_SETTING = "PREF_TEST_MODE_DISPLAY_SETTING";
    public static final String PREF_SLEEP_MODE_SCREEN_SETTING = "PREF_SLEEP_MODE_SCREEN_SETTING";
    public static final String PREF_SLEEP_MODE_PLAY_TIME_SETTING = "PREF_SLEEP_MODE_PLAY_TIME_SETTING";


    public static final String DIR_MEDIA_IMAGE = "/card_img/";
    public static final String DIR_MEDIA_VOICE = "/card_voice/";
    public static final String DIR_MEDIA_STREAM = "/card_stream/";

    /**
     * Read during class initialization, so a later change to the storage location is not picked
     * up; for a storage path of /storage/emulated/0, DIR becomes /storage/emulated/0/.padkaka/ and
     * DIR_MEDIA becomes /storage/emulated/0/.padkaka/media/.
     */
    private final static String sdcard = Environment.getExternalStorageDirectory().getPath() + "/";

    public final static String DIR = sdcard + ".padkaka/";
    public final static String DIR_DATABASE = DIR + "db/";
    public final static String DIR_MEDIA = DIR + "media/";
    public final static String DIR_RECORD = DIR + "record/";

}
