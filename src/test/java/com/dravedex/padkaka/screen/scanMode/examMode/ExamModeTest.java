/*
 * Robolectric test of exam mode (menu item 5) and its ExamActivity. Two cards are scanned and
 * display setting 3 is saved. btn_done then starts ExamActivity with the card codes under "cards",
 * and the test builds that activity from the captured intent. asked reads the card being asked
 * from tv_card_name, and answer scans a code and runs 2 s of clock. The first card, after misses,
 * ends with score "2"; the second, answered right at once, ends with "0".
 */
package com.dravedex.padkaka.screen.scanMode.examMode;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.scanMode.ScanModes;
import com.dravedex.padkaka.tool.CommonTool;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import host.CardCamera;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class ExamModeTest {
    /**
     * Set once ExamActivity is built; asked and answer read it.
     */
    private ExamActivity exam;

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Every media source reports a 300 ms duration with no preparation delay, so clips finish
        // inside the clock advances used below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void examAsksEveryCardUntilAnsweredRightAndSavesScores() {
        MainActivity activity = ScanModes.launch("", "WTE001KA", "WTE002KA");
        Fragment page = ScanModes.open(activity, 5);
        assertTrue(page instanceof ExamMode);
        ScanModes.scan(activity, "WTE001KA", "WTE002KA");
        Taps.click(page, R.id.bt_help);
        assertEquals(activity.getString(R.string.help_test_description), Taps.message());

        Taps.click(page, R.id.btn_mode);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rb_mode1)).isChecked());
        Taps.click(dialog, R.id.rb_mode3);
        Taps.click(dialog, R.id.button_setting_done);
        // Choosing rb_mode3 stores 3.
        assertEquals(3, CommonTool.readCardModeSettingPref(activity, "PREF_TEST_MODE_DISPLAY_SETTING"));

        Taps.click(page, R.id.btn_done);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The card codes travel in scan order.
        assertEquals(Arrays.asList("WTE001KA", "WTE002KA"), intent.getStringArrayListExtra("cards"));
        // The started intent is only recorded, so ExamActivity is built from it here.
        ActivityController<ExamActivity> screen = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        exam = screen.get();
        // Display mode 3 hides the card picture.
        assertEquals(View.GONE, exam.findViewById(R.id.iv_card).getVisibility());
        ZXingScannerView scanner = exam.findViewById(R.id.scan_view);
        assertFalse(CardCamera.scannedWhileLeft(screen, scanner));
        String first = asked();
        // Which card is asked first is not fixed, so second is taken to be whichever card is not
        // asked first.
        String second = first.equals("WTE001KA") ? "WTE002KA" : "WTE001KA";

        // Two wrong cards and a code that is no card: the same card is asked again, its score stops at 2.
        answer(second);
        answer(second);
        answer("WZZ999KA");
        assertEquals(first, asked());
        answer(first);
        assertEquals(second, asked());
        answer(second);
        // Right once after misses: asked again in a next round, which its second right answer ends.
        assertEquals(first, asked());
        assertFalse(exam.isFinishing());
        // The first card's second right answer ends the exam.
        CardCamera.scan(scanner, first);
        // The card still held up is not read again once the exam is over.
        assertFalse(Taps.waitFor(() -> CardCamera.ready(scanner), 1500));
        // Another 3 s of clock lets the exam finish.
        ScanModes.later(3000);
        assertTrue(exam.isFinishing());
        assertEquals("2", Card.find(first).getScore());
        assertEquals("0", Card.find(second).getScore());
    }

    private String asked() {
        String name = ((TextView) exam.findViewById(R.id.tv_card_name)).getText().toString();
        // Maps the shown names apple and ball back to WTE001KA and WTE002KA; any other name comes
        // back unchanged, so a failed assertion shows it.
        return name.equals("apple") ? "WTE001KA" : name.equals("ball") ? "WTE002KA" : name;
    }

    private void answer(String code) {
        CardCamera.scan((ZXingScannerView) exam.findViewById(R.id.scan_view), code);
        // Two seconds of clock let the answer's feedback and the next question run before the next
        // call.
        ScanModes.later(2000);
    }
}
