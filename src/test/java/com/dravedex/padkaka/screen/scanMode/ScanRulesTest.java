/*
 * Robolectric tests of what each scan mode accepts and how each keeps its own list, with the stub
 * server reset before each test. The first test logs amy in with ME001 added and checks the
 * messages flash mode shows for WZZ999KA and MME003KA. It then checks that sleep mode takes both
 * store cards into a separate list, and that clearing that list leaves flash's list intact. The
 * second test adds cards to the TE001 pack until there are 31 codes, then checks that outdoor and
 * exam modes each keep the first thirty and refuse the rest.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.support.v4.app.Fragment;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import host.Taps;
import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class ScanRulesTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void loggedInChecksAndEachModeKeepsItsOwnList() {
        StubServer.User amy = StubServer.shared().user("amy@example.com");
        amy.prods.add("ME001");
        MainActivity activity = ScanModes.launch(amy.token, "WWE001KA", "WWE002KA", "MME003KA", "WTE001KA");
        DBCardCanHelper db = new DBCardCanHelper(activity);
        ScanModes.open(activity, 2);
        // The message is read after both scans, so it is the one left by WZZ999KA.
        ScanModes.scan(activity, "WWE001KA", "WZZ999KA");
        assertEquals(activity.getString(R.string.w3_verify_card_alert_title), Taps.message());
        ScanModes.scan(activity, "MME003KA");
        assertEquals(activity.getString(R.string.w4_verify_card_alert_title), Taps.message());
        // Only WWE001KA entered the flash list.
        assertEquals(1, ScanModes.gridCount(activity));

        // Sleep mode takes any card of the store, into a list of its own.
        Fragment sleep = ScanModes.open(activity, 3);
        // Starts empty, because the flash card is not shared with sleep mode.
        assertEquals(0, ScanModes.gridCount(activity));
        ScanModes.scan(activity, "MME003KA", "WWE001KA");
        assertEquals(2, ScanModes.gridCount(activity));
        // Clear followed by the positive button empties the sleep list before WWE002KA is scanned.
        Taps.click(sleep, R.id.tv_clear);
        Taps.press(BUTTON_POSITIVE);
        ScanModes.scan(activity, "WWE002KA");
        // Each mode's type key in DBCardCanHelper holds only that mode's cards.
        assertEquals(Collections.singletonList("WWE001KA"), db.getAllCardNumberByType("include_flash_mode"));
        assertEquals(Collections.singletonList("WWE002KA"), db.getAllCardNumberByType("include_sleep_mode"));
        ScanModes.open(activity, 2);
        // The flash list survives switching to another mode and back.
        assertEquals(1, ScanModes.gridCount(activity));
    }

    @Test
    public void outdoorAndExamListsHoldAtMostThirtyCards() {
        // Builds 31 codes; with i = 30 the format gives WTE031KA.
        String[] codes = new String[31];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = String.format("WTE%03dKA", i + 1);
            // WTE001KA to WTE003KA are not added to the stub pack here; the other 28 are.
            if (i < 3) continue;
            StubServer.Card card = new StubServer.Card();
            card.card_number = codes[i];
            card.card_name = "card " + (i + 1);
            card.card_cover = codes[i] + ".png";
            card.card_voice = "apple.mp3";
            StubServer.shared().pack("TE001").cards.add(card);
        }
        // Waits only for the last code, WTE031KA, before opening outdoor mode.
        MainActivity activity = ScanModes.launch("", codes[30]);
        ScanModes.open(activity, 4);
        ScanModes.scan(activity, codes);
        // The 31st scan is refused with w5d.
        assertEquals(activity.getString(R.string.w5d_verify), Taps.message());
        assertEquals(30, ScanModes.gridCount(activity));
        // The first thirty codes are kept in scan order.
        assertEquals(Arrays.asList(codes).subList(0, 30), new DBCardCanHelper(activity).getAllCardNumberByType("include_outside_mode"));

        ScanModes.open(activity, 5);
        ScanModes.scan(activity, codes);
        // Exam mode refuses the 31st card with w5t.
        assertEquals(activity.getString(R.string.w5t_verify), Taps.message());
        ScanModes.open(activity, 5);
        // Reopening exam mode still shows thirty cards.
        assertEquals(30, ScanModes.gridCount(activity));
    }
}
