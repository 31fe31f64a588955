/*
 * Opens the member page for the stored login and reads it back as text. The text is the created
 * date, then one line per row of the purchase list, with the first row being the header. The email
 * field shows the login source, which is an address or a provider name. Expected strings are built
 * from the app's resources and CommonTool.ToDate.
 */
package com.dravedex.padkaka.screen.member;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.tool.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;
import host.Taps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class UserDetailTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.ready();
        EasyDB.Login("tok-amy");
        activity = Host.launch().get();
    }

    /**
     * Waits up to 5000 ms for the email field to show source and for the list to have exactly rows
     * children, since both fill in after the page opens.
     */
    private String page(final String source, final int rows) {
        Fragment page = Taps.menu(activity, 8);
        Taps.click(page, R.id.bt_member);
        page = Host.fragmentIn(activity, R.id.top_content);
        assertTrue(page instanceof userDetail);
        final TextView email = (TextView) page.getView().findViewById(R.id.tv_email);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler_view_cards);
        assertTrue(Host.describe(activity), Taps.waitFor(() -> email.getText().toString().equals(source)
                && list.getChildCount() == rows, 5000));
        StringBuilder sb = new StringBuilder(((TextView) page.getView().findViewById(R.id.tv_date)).getText());
        for (int i = 0; i < rows; i++)
            sb.append('\n').append(Host.texts(list.getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void memberPageShowsLoginSourceCreatedDateAndPurchaseHistory() {
        String head = " \"" + activity.getString(R.string.tv_number) + "\" \"" + activity.getString(R.string.tv_purchased_products)
                + "\" \"" + activity.getString(R.string.tv_active_date) + "\" \"" + activity.getString(R.string.tv_status) + "\"";
        assertEquals(CommonTool.ToDate(1514764800000L) + "\n" + head
                + "\n \"ME001\" \"Song cards\" \"" + CommonTool.ToDate(1483228800000L) + "\" \"" + CommonTool.ToDate(1514764800000L) + "\""
                + "\n \"WE001\" \"Word cards\" \"" + CommonTool.ToDate(1517443200000L) + "\" \"--\"", page("amy@example.com", 3));

        // Switching the stored token to another account shows its source and only the header row.
        EasyDB.Login("tok-dora");
        assertEquals(CommonTool.ToDate(1530403200000L) + "\n" + head, page("Facebook", 1));
    }
}
