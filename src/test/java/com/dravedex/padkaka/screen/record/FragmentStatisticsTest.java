/*
 * Robolectric tests of the statistics pager reached from menu item 6. Each test seeds view counts
 * or scores through Card, then calls open to tap a package in the grid, then reads the list cells
 * with cells and the help dialog text with help. open must run first, because it sets the pager
 * field that both other helpers read. cells picks its page's fragments by their MODE_STRING
 * argument (page 0 is RECORD_PLAYER, page 1 is RECORD_TEST) and returns a TreeMap, so its toString
 * lists cards in name order.
 */
package com.dravedex.padkaka.screen.record;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.http.entities.ItemUserDetail.DataBean.ProdsBean;
import com.dravedex.padkaka.screen.BaseRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class FragmentStatisticsTest {
    /**
     * Assigned by each test after setUp, so the login token is stored before the activity starts.
     */
    private MainActivity main;
    /**
     * Set by open and null until then, so calling cells or help before open fails.
     */
    private StatisticsPager pager;

    @Before
    public void setUp() {
        Host.ready();
        EasyDB.Login("tok-amy");
    }

    /** Opens Records, waits for the package grid and taps the package with this code. */
    private void open(String code, int packages) {
        // Menu item 6 yields the page whose recycler_view_cards lists the packages.
        RecyclerView grid = Taps.menu(main, 6).getView().findViewById(R.id.recycler_view_cards);
        // Waits up to 10 s for exactly the expected number of package cells, so a wrong count
        // fails here instead of tapping a wrong index.
        assertTrue(Taps.waitFor(() -> grid.getChildCount() == packages, 10000));
        // Data positions are used as child positions, which holds only because every package is
        // laid out, as the count check above proves.
        List<ProdsBean> shown = ((BaseRecyclerAdapter<?, ProdsBean>) grid.getAdapter()).getData();
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).getCode().equals(code)) grid.getChildAt(i).performClick();
        // Runs the click's pending work so the pager is already in top_content when it is looked
        // up.
        Host.idle();
        pager = (StatisticsPager) Host.fragmentIn(main, R.id.top_content);
    }

    /** Card name -> what its cell shows on that page: the count text, or the icon's drawable id. */
    private Map<String, Object> cells(int page) {
        // Fails when the pager is not on the requested page, for example when the tap on
        // scoreRecord did not switch it.
        assertEquals(page, ((ViewPager) pager.getView().findViewById(R.id.viewPager)).getCurrentItem());
        // Sorting by card name gives the fixed order that the toString assertions compare against,
        // such as {dog=2, egg=0, fish=0, goat=0}.
        Map<String, Object> cells = new TreeMap<>();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // Skips the other page's fragments, since the child manager can hold fragments of both
            // pages.
            if (!f.getArguments().getString("MODE_STRING").equals(page == 0 ? "RECORD_PLAYER" : "RECORD_TEST")) continue;
            RecyclerView list = f.getView().findViewById(R.id.recycler_view);
            // The wait's result is ignored, so an empty list just adds no entries.
            Taps.waitFor(() -> list.getChildCount() > 0, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                ImageView icon = cell.findViewById(R.id.iv_icon);
                // A shown icon with a drawable gives its resource id as an Integer, otherwise a
                // shown tv_card gives its text, otherwise an empty string. For example, an
                // unscored card shows "--" as text, while a card scored 0 gives like_x3.
                cells.put(((TextView) cell.findViewById(R.id.tv_card_name)).getText().toString(),
                        icon.isShown() && icon.getDrawable() != null ? (Object) shadowOf(icon.getDrawable()).getCreatedFromResId()
                                : cell.findViewById(R.id.tv_card).isShown() ? ((TextView) cell.findViewById(R.id.tv_card)).getText().toString() : "");
            }
        }
        return cells;
    }

    /**
     * Asserts use contains on the result, because it joins every text in the newest alert dialog.
     */
    private String help() {
        Taps.click(pager, R.id.ivHelp);
        return Host.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    @Test
    public void packageShowsViewCountsAndScoreIconsPerValue() {
        main = Host.launch().get();
        // Waits up to 20 s for all four WE001 cards to be stored before seeding counts on them.
        assertTrue(Host.waitFor(() -> Card.findBox("WE001").size() == 4, 20000));
        // Two view updates on WWE001KA make dog show 2 on page 0.
        Card.UpdateViews(Card.find("WWE001KA"));
        Card.UpdateViews(Card.find("WWE001KA"));
        // Scores 0, 1 and 2 show like_x3, like_x2 and like_192 on the score page, and dog, with no
        // score, shows "--".
        Card.UpdateScore(main, "WWE002KA", "0");
        Card.UpdateScore(main, "WWE003KA", "1");
        Card.UpdateScore(main, "WWE004KA", "2");

        open("WE001", 1);
        assertEquals("{dog=2, egg=0, fish=0, goat=0}", cells(0).toString());
        assertTrue(help().contains(main.getString(R.string.help_views_description)));
        // Switches to the score page; cells(1) then checks that the ViewPager is on item 1.
        Taps.click(pager, R.id.scoreRecord);
        Map<String, Object> scores = cells(1);
        assertEquals("--", scores.get("dog"));
        assertEquals(R.drawable.like_x3, scores.get("egg"));
        assertEquals(R.drawable.like_x2, scores.get("fish"));
        assertEquals(R.drawable.like_192, scores.get("goat"));
        assertTrue(help().contains(main.getString(R.string.result_x3)));
    }

    @Test
    public void scorelessCardsWithoutPicturesKeepTheirDashAndNoPictureAfterScrollingPastScoredOnes() throws Exception {
        main = Host.launch().get();
        assertTrue(Host.waitFor(() -> Card.findBox("WE001").size() == 4, 20000));
        List<Card> many = new ArrayList<>();
        // Forty cards c10 to c49, all with two-digit numbers, so string order matches number order
        // for the compareTo("c30") checks below.
        for (int i = 10; i < 50; i++) many.add(new Card("WWX" + i + "KA", "WE001", "c" + i, "dog.png", "dog.mp3", ""));
        Card.replaceBox("WE001", many);
        for (int i = 10; i < 30; i++) {
            Card.UpdateScore(main, "WWX" + i + "KA", "0");
            // Only the scored cards c10 to c29 get a picture file, copied from WWE001KA's image
            // and named by card number.
            Files.copy(Paths.get(BaseConfig.DIR_MEDIA + "WE001/card_img/WWE001KA.png"), Paths.get(BaseConfig.DIR_MEDIA + "WE001/card_img/WWX" + i + "KA.png"));
        }

        open("WE001", 1);
        Taps.click(pager, R.id.scoreRecord);
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        // The end was reached once c49 is among the laid-out cells; cells(1) also checks the page
        // each time.
        assertTrue(Taps.waitFor(() -> cells(1).containsKey("c49"), 5000));
        for (Map.Entry<String, Object> cell : cells(1).entrySet())
            assertEquals(cell.getKey(), cell.getKey().compareTo("c30") < 0 ? R.drawable.like_x3 : "--", cell.getValue());
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            RecyclerView list = f.getView().findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                String name = ((TextView) list.getChildAt(i).findViewById(R.id.tv_card_name)).getText().toString();
                // A card picture must be present exactly for the names below c30.
                assertEquals(name, name.compareTo("c30") < 0, ((ImageView) list.getChildAt(i).findViewById(R.id.iv_card)).getDrawable() != null);
            }
        }
    }

    @Test
    public void offlineListComesFromCacheAndSongPackageHasOnlyViewsWithItsOwnHelp() {
        // Giving amy the ME001 product on the stub server makes two packages appear in the grid.
        StubServer.shared().user("amy@example.com").prods.add("ME001");
        main = Host.launch().get();
        // Waits for ME001's three cards and for two stored products before the server goes down.
        assertTrue(Host.waitFor(() -> Card.findBox("ME001").size() == 3 && ProdsBean.getAllList(main).size() == 2, 20000));
        Card.UpdateViews(Card.find("MME003KA"));
        // Raised after launch, so opening Records below must work from what was stored during
        // launch.
        StubServer.shared().down = true;

        open("ME001", 2);
        // music box shows 1, from the single view given to MME003KA.
        assertEquals("{hello song=0, music box=1, rain song=0}", cells(0).toString());
        // The song package's pager has a single page, so there is no score page.
        assertEquals(1, ((ViewPager) pager.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(help().contains(main.getString(R.string.help_views_description_song)));
    }
}
