/*
 * Robolectric tests of flash mode (menu item 2) and its FlashPlayCards player. The first test
 * scans cards into the grid, checks the warnings for an unknown code and a URL, deletes one cell,
 * then clears the rest through both clear controls. The second test starts the player through done
 * and checks the first card and the voice that is playing, under default settings and then under
 * saved settings. setUp gives every media source a 500 ms duration and adds each new
 * ShadowMediaPlayer to players, which playing searches for a started player on a given voice file.
 */
package com.dravedex.padkaka.screen.scanMode.flashMode;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;
import com.dravedex.padkaka.screen.scanMode.ScanModes;
import com.dravedex.padkaka.tool.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class FlashModeTest {
    /**
     * Filled by the create listener and never cleared within a test, so playing sees every player
     * made so far.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.shared().reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void scannedCardsFillTheGridAndUnknownCodesWarn() {
        MainActivity activity = ScanModes.launch("", "WTE001KA", "WTE002KA", "WTE003KA");
        Fragment page = ScanModes.open(activity, 2);
        assertTrue(page instanceof FlashMode);
        // The repeated WTE001KA adds nothing, leaving three cells.
        ScanModes.scan(activity, "WTE001KA", "WTE002KA", "WTE003KA", "WTE001KA");
        assertEquals(3, ScanModes.gridCount(activity));
        DBCardCanHelper db = new DBCardCanHelper(activity);
        assertEquals(Arrays.asList("WTE001KA", "WTE002KA", "WTE003KA"), db.getAllCardNumberByType("include_flash_mode"));
        ScanModes.scan(activity, "WZZ999KA");
        assertEquals(activity.getString(R.string.w2_verify_card_alert_title), Taps.message());
        // A URL instead of a card code gives w6.
        ScanModes.scan(activity, "https://example.com/");
        assertEquals(activity.getString(R.string.w6_verify_card_alert_title), Taps.message());
        assertEquals(3, ScanModes.gridCount(activity));

        ((GridView) activity.findViewById(R.id.gridview_card_can)).getChildAt(1).findViewById(R.id.image_delete).performClick();
        Host.idle();
        assertEquals(2, ScanModes.gridCount(activity));
        assertEquals(Arrays.asList("WTE001KA", "WTE003KA"), db.getAllCardNumberByType("include_flash_mode"));
        Taps.click(page, R.id.tv_clear);
        assertEquals(activity.getString(R.string.delete_all), Taps.message());
        // Cancelling the delete_all prompt keeps both cards.
        Taps.press(BUTTON_NEGATIVE);
        assertEquals(2, ScanModes.gridCount(activity));
        // iv_clear confirmed with the positive button empties the list.
        Taps.click(page, R.id.iv_clear);
        Taps.press(BUTTON_POSITIVE);
        assertEquals(0, ScanModes.gridCount(activity));
        // The done button is hidden while the list is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_done).getVisibility());
        assertTrue(db.getAllCardNumberByType("include_flash_mode").isEmpty());
        Taps.click(page, R.id.bt_help);
        assertEquals(activity.getString(R.string.help_flash_description), Taps.message());
    }

    @Test
    public void donePlaysTheCardsAsSet() {
        MainActivity activity = ScanModes.launch("", "WTE001KA", "WTE002KA");
        Fragment page = ScanModes.open(activity, 2);
        ScanModes.scan(activity, "WTE001KA", "WTE002KA");

        // Settings never saved: image and name, paging by itself.
        ViewPager pager = done(activity, page);
        assertEquals("apple", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.iv_card).getVisibility());
        // After 1.1 s of clock, apple.mp3 is playing.
        ScanModes.later(1100);
        assertTrue(playing("apple.mp3"));
        // Another 1.6 s moves the pager to item 1 on its own, and ball.mp3 plays.
        ScanModes.later(1600);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(playing("ball.mp3"));

        Taps.click(page, R.id.btn_mode);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        // The dialog opens with rb_mode1 and rb_auto checked.
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rb_mode1)).isChecked());
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rb_auto)).isChecked());
        Taps.click(dialog, R.id.rb_mode3);
        Taps.click(dialog, R.id.rb_manually);
        Taps.click(dialog, R.id.imageButton_Done);
        // rb_mode3 is stored as 3 and rb_manually as 2.
        assertEquals(3, CommonTool.readCardModeSettingPref(activity, "FLASH_MODE_DISPLAY_SETTING"));
        assertEquals(2, CommonTool.readCardModeSettingPref(activity, "FLASH_MODE_PLAY_SETTING"));

        pager = done(activity, page);
        // Display mode 3 hides the picture but keeps the name.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.iv_card).getVisibility());
        assertEquals("apple", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_card_name)).getText().toString());
        ScanModes.later(3000);
        // With manual paging, the pager is still on item 0 after 3 s.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * getNextStartedActivity hands over the intent recorded by this tap, and a new FlashPlayCards
     * is built from it each time.
     */
    private static ViewPager done(MainActivity activity, Fragment page) {
        Taps.click(page, R.id.btn_done);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashPlayCards.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FlashPlayCards.class, intent).setup().get().findViewById(R.id.pager);
    }

    private boolean playing(String voice) {
        // The expected source is the voice file under DIR_MEDIA/TE001/card_voice, compared by
        // DataSource equality.
        DataSource source = DataSource.toDataSource(BaseConfig.DIR_MEDIA + "TE001/card_voice/" + voice);
        for (ShadowMediaPlayer p : players)
            if (p.getState() == ShadowMediaPlayer.State.STARTED && source.equals(p.getDataSource())) return true;
        return false;
    }
}
