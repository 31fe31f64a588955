/*
 * Robolectric test of sleep mode (menu item 3). Two cards are scanned, and the settings dialog
 * must open with dark screen and 1 minute selected. Choosing light and 3 minutes stores 2 and 3 in
 * the card-mode prefs. btn_done then starts FullScreenVideoPlayerActivity with type 1 and the
 * cards in scan order.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.player.FullScreenVideoPlayerActivity;
import com.dravedex.padkaka.tool.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class SleepModeTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void settingsAreSavedAndDonePlaysTheVideosFullScreen() {
        MainActivity activity = ScanModes.launch("", "WTE001KA", "WTE002KA");
        Fragment page = ScanModes.open(activity, 3);
        assertTrue(page instanceof SleepMode);
        // Scanned against code order, so the intent's order can show that it follows scan order.
        ScanModes.scan(activity, "WTE002KA", "WTE001KA");

        Taps.click(page, R.id.btn_mode);
        // The settings dialog is found by its fragment tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SleepModeSettingDialog");
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rb_screen_dark)).isChecked());
        NumberPicker minutes = dialog.getView().findViewById(R.id.show_num_picker_minute);
        assertEquals(1, minutes.getValue());
        Taps.click(dialog, R.id.rb_screen_light);
        // The value is set directly rather than by tapping.
        minutes.setValue(3);
        Taps.click(dialog, R.id.imageButton_Done);
        // Choosing rb_screen_light stores 2; the minute value is stored as picked.
        assertEquals(2, CommonTool.readCardModeSettingPref(activity, "PREF_SLEEP_MODE_SCREEN_SETTING"));
        assertEquals(3, CommonTool.readCardModeSettingPref(activity, "PREF_SLEEP_MODE_PLAY_TIME_SETTING"));

        Taps.click(page, R.id.btn_done);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra(FullScreenVideoPlayerActivity.EXTRA_TYPE, 0));
        List<Card> cards = (List<Card>) intent.getSerializableExtra(FullScreenVideoPlayerActivity.EXTRA_CARDS);
        // WTE002KA comes first because it was scanned first.
        assertEquals("WTE002KA", cards.get(0).getCard_number());
        assertEquals("WTE001KA", cards.get(1).getCard_number());

        Taps.click(page, R.id.bt_help);
        assertEquals(activity.getString(R.string.help_sleep_description), Taps.message());
    }
}
