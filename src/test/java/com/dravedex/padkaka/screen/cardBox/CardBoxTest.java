/*
 * Robolectric tests of the card box page for a guest and for a logged-in member, online and then
 * with the stub server down. The news list, the owned (archive) list and the not-yet-activated
 * (unarchive) list are checked through their adapters' data; the buttons' visibility shows which
 * account state is served. With the server down, the page is rebuilt from what the last online
 * load cached: the package lists come back but the news does not. The helpers read the lists by
 * view id, and installed waits for the start's downloads so no download runs past the end of a
 * test.
 */
package com.dravedex.padkaka.screen.cardBox;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.http.entities.ItemNonCardPackage;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;
import com.dravedex.padkaka.screen.record.StatisticsPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class CardBoxTest {

    /**
     * Base URL of package pictures on the stub server.
     */
    private String img;

    @Before
    public void setUp() {
        Host.ready();
        img = StubServer.shared().root() + "files/img/";
    }

    @Test
    public void guestSeesNewsAndCatalogueWithoutTePackagesThenItsCacheOffline() {
        MainActivity activity = Host.launch().get();
        CardBox box = (CardBox) Host.fragmentIn(activity, R.id.top_content);
        // A guest gets one news item and the two packages WE001 and ME001 to activate, with no TE
        // package listed.
        assertTrue(Taps.waitFor(() -> count(box, R.id.recycler_view_news) == 1 && count(box, R.id.recycler_view_unarchive) == 2, 10000));
        assertEquals(View.VISIBLE, box.getView().findViewById(R.id.bt_login).getVisibility());
        assertEquals(View.GONE, box.getView().findViewById(R.id.bt_active).getVisibility());
        assertEquals(0, count(box, R.id.recycler_view_archive));
        assertEquals(Arrays.asList(img + "WE001.png", img + "ME001.png"), unstarted(box));

        assertEquals("Welcome", firstNews(box));
        // Tapping a news row's content opens an AlertDialog with the item's title and text.
        list(box, R.id.recycler_view_news).getChildAt(0).findViewById(R.id.content).performClick();
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getTitle().toString());
        assertEquals("Log in to activate your card packages.", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        assertTrue(installed("WTE001KA"));

        // Menu position 1 rebuilds the card box, and its loaded picture addresses are kept for
        // comparison.
        CardBox again = (CardBox) Taps.menu(activity, 1);
        assertTrue(Taps.waitFor(() -> count(again, R.id.recycler_view_unarchive) == 2, 10000));
        List<String> shown = pictures(again);
        // From here the stub server answers as unreachable.
        StubServer.shared().down = true;
        CardBox offline = (CardBox) Taps.menu(activity, 1);
        assertTrue(Taps.waitFor(() -> count(offline, R.id.recycler_view_unarchive) > 0, 10000));
        // Compared with their query part, so offline reuses exactly the addresses cached by the
        // last online load.
        assertEquals("offline asks for the pictures the last load cached", shown, pictures(offline));
        assertEquals(0, count(offline, R.id.recycler_view_news));
    }

    @Test
    public void memberSeesOwnedAndUnstartedPackagesAndOpensRecordsFromTheOfflineCache() {
        EasyDB.Login("tok-amy");
        MainActivity activity = Host.launch().get();
        CardBox box = (CardBox) Host.fragmentIn(activity, R.id.top_content);
        // A member gets one news item, the owned WE001 and the still unstarted ME001.
        assertTrue(Taps.waitFor(() -> count(box, R.id.recycler_view_news) == 1 && count(box, R.id.recycler_view_archive) == 1
                && count(box, R.id.recycler_view_unarchive) == 1, 10000));
        // Logged in, the login button is hidden and the activate button shown.
        assertEquals(View.GONE, box.getView().findViewById(R.id.bt_login).getVisibility());
        assertEquals(View.VISIBLE, box.getView().findViewById(R.id.bt_active).getVisibility());
        assertEquals("New package", firstNews(box));
        assertEquals(img + "WE001.png", owned(box).getMainpic());
        assertEquals(Arrays.asList(img + "ME001.png"), unstarted(box));
        assertTrue(installed("WWE001KA", "WTE001KA"));

        StubServer.shared().down = true;
        CardBox offline = (CardBox) Taps.menu(activity, 1);
        // Offline, the owned list is checked by rendered rows so its first row can be tapped next.
        assertTrue(Taps.waitFor(() -> list(offline, R.id.recycler_view_archive).getChildCount() == 1
                && count(offline, R.id.recycler_view_unarchive) == 1, 10000));
        assertEquals("WE001", owned(offline).getCode());
        assertEquals(Arrays.asList(img + "ME001.png"), unstarted(offline));

        // Tapping an owned package opens its records pager, given the package code as an argument.
        list(offline, R.id.recycler_view_archive).getChildAt(0).findViewById(R.id.ll_bg).performClick();
        Host.idle();
        StatisticsPager records = (StatisticsPager) Host.fragmentIn(activity, R.id.top_content);
        assertEquals("WE001", records.getArguments().getString(BaseConfig.CARD_PACKAGE_NUMBER));
        // The records pager for WE001 has two pages.
        assertEquals(2, ((ViewPager) records.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    private static String firstNews(CardBox box) {
        RecyclerView news = list(box, R.id.recycler_view_news);
        // Waits up to 5 seconds for a rendered row; its result is not checked, so an empty list
        // fails on getChildAt(0) below.
        Taps.waitFor(() -> news.getChildCount() > 0, 5000);
        return ((TextView) news.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    private static RecyclerView list(CardBox box, int id) {
        return (RecyclerView) box.getView().findViewById(id);
    }

    private static int count(CardBox box, int id) {
        // Counts the adapter's items, which can be ahead of the rows already laid out.
        return list(box, id).getAdapter().getItemCount();
    }

    private static ItemUserDetail.DataBean.ProdsBean owned(CardBox box) {
        // The first owned package, read from the archive adapter's data.
        return (ItemUserDetail.DataBean.ProdsBean) ((BaseRecyclerAdapter<?, ?>) list(box, R.id.recycler_view_archive).getAdapter()).getData().get(0);
    }

    /** The pictures of the not-yet-activated packages, without the cache-busting query. */
    private static List<String> unstarted(CardBox box) {
        List<String> pics = new ArrayList<>();
        for (String pic : pictures(box))
            pics.add(pic.split("\\?")[0]);
        return pics;
    }

    /** The picture addresses of the not-yet-activated packages, as the list asks for them. */
    private static List<String> pictures(CardBox box) {
        List<String> pics = new ArrayList<>();
        for (Object o : ((BaseRecyclerAdapter<?, ?>) list(box, R.id.recycler_view_unarchive).getAdapter()).getData())
            pics.add(((ItemNonCardPackage.DataBean) o).getMainpic());
        return pics;
    }

    /** Waits until the start's downloads are loaded, so no download outlives the test. */
    private static boolean installed(String... cards) {
        return Host.waitFor(() -> {
            for (String c : cards)
                if (Card.find(c) == null)
                    return false;
            return true;
        }, 10000);
    }
}
