/*
 * Tests the settings page opened from menu item 8, driving it through the host helpers as a user
 * would. The logged-out test covers the contact dialog, the register and login pages, and a
 * language change that finishes and restarts MainActivity. The logged-in test covers the
 * download-network dialog, resetting view and score records, and the member and activation pages.
 * The last test checks that the stored COUNTRY value, not the device locale, decides the menu
 * language.
 */
package com.dravedex.padkaka.screen.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.dialog.DialogLanguage;
import com.dravedex.padkaka.screen.dialog.DialogWifi;
import com.dravedex.padkaka.screen.login2register.FragmentLogin;
import com.dravedex.padkaka.screen.login2register.FragmentRegister;
import com.dravedex.padkaka.screen.member.userDetail;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import host.Taps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a landscape screen 780dp wide and 400dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class AppSettingTest {

    /**
     * Host.ready waits out work left by earlier tests, empties BaseConfig.DIR, resets the stub
     * server, grants permissions and marks the first run as done. Without it, files and records
     * from one test would leak into the next.
     */
    @Before
    public void setUp() {
        Host.ready();
    }

    /**
     * Assumes the page's only child fragment is the dialog just opened. The assert fails when
     * another fragment sits at index 0.
     */
    private static View dialog(AppSetting page, Class<?> type) {
        DialogFragment d = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        assertEquals(type, d.getClass());
        return d.getView();
    }

    /**
     * Returns the title of the first menu item. The tests use it to see which language the UI
     * loaded.
     */
    private static String menuTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.menu_item_0).findViewById(R.id.tv_menu)).getText().toString();
    }

    @Test
    public void loggedOutSettingsOfferAccountPagesContactVersionAndLanguageRestart() {
        MainActivity main = Host.launch().get();
        AppSetting page = (AppSetting) Taps.menu(main, 8);
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_login).getVisibility());
        assertEquals("CN 1.5.7", ((TextView) page.getView().findViewById(R.id.tv_version)).getText().toString());
        Taps.click(page, R.id.tv_contact_us);
        assertTrue(Host.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("service@demoapp.example"));
        Taps.click(page, R.id.bt_register);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof FragmentRegister);
        Taps.click(Taps.menu(main, 8), R.id.bt_login);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof FragmentLogin);

        page = (AppSetting) Taps.menu(main, 8);
        Taps.click(page, R.id.bt_lang2);
        ((ListView) dialog(page, DialogLanguage.class).findViewById(R.id.lv)).performItemClick(null, 2, 2);
        assertEquals("ja", EasyDB.getString("COUNTRY"));
        assertEquals("jp", EasyDB.getString("LANG"));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking checks that both flags are set while letting the intent carry other flags as
        // well.
        assertEquals(flags, restart.getFlags() & flags);
        // Builds a new activity from the captured restart intent, so the check runs against what
        // the restarted app shows.
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("キッズモード", menuTitle(main));
    }

    @Test
    public void loggedInSettingsSetWifiDownloadResetRecordsAndOpenAccountPages() {
        EasyDB.Login("tok-amy");
        MainActivity main = Host.launch().get();
        // Waits up to 20 s of real time, idling the main looper, until work started by launch has
        // filled box WE001 with 4 cards.
        assertTrue(Host.waitFor(() -> Card.findBox("WE001").size() == 4, 20000));
        // Gives one card a view and another a score so the reset has records to clear.
        Card.UpdateViews(Card.find("WWE001KA"));
        Card.UpdateScore(main, "WWE002KA", "2");
        AppSetting page = (AppSetting) Taps.menu(main, 8);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_login).getVisibility());

        Taps.click(page, R.id.bt_network);
        View wifi = dialog(page, DialogWifi.class);
        CheckBox anyNetwork = wifi.findViewById(R.id.cb_wifi);
        assertTrue(anyNetwork.isChecked());
        anyNetwork.performClick();
        // The setting is written as soon as the box is unchecked, before Done is pressed. The
        // default of true makes a missing key fail the assert.
        assertFalse(EasyDB.getBoolean(BaseConfig.SETTING_WIFI, true));
        wifi.findViewById(R.id.imageButton_Done).performClick();
        Host.idle();
        assertTrue(page.getChildFragmentManager().getFragments().isEmpty());

        Taps.click(page, R.id.bt_reset);
        assertEquals(main.getString(R.string.reset_dialog_content), Taps.message());
        // The negative button carries out the reset. After it, views drop to 0 and the score
        // becomes "-1".
        Taps.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, Card.find("WWE001KA").getViews());
        assertEquals("-1", Card.find("WWE002KA").getScore());

        Taps.click(page, R.id.bt_member);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof userDetail);
        Taps.click(Taps.menu(main, 8), R.id.bt_actuating);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof ActiveCode);
    }

    @Test
    public void storedCountryChoosesTheLocale() {
        // Adds a Korean locale to the device. With no COUNTRY stored, the first launch loads the
        // Korean title and stores LANG "ko".
        RuntimeEnvironment.setQualifiers("+ko-rKR");
        assertEquals("키즈 모드", menuTitle(Host.launch().get()));
        assertEquals("ko", EasyDB.getString("LANG"));
        String[][] cases = {{"TW", "兒童模式"}, {"CN", "儿童模式"}, {"ja", "キッズモード"}, {"en", "Kid mode"},
                {"ko", "키즈 모드"}, {"JP", "Kid mode"}};
        for (String[] c : cases) {
            // Each launch reads COUNTRY again. The match is case-sensitive: "ja" gives the
            // Japanese title, while "JP" falls back to the English one.
            EasyDB.putString("COUNTRY", c[0]);
            assertEquals(c[0], c[1], menuTitle(Host.launch().get()));
        }
    }
}
