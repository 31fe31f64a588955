/*
 * A Robolectric test of the tutorials page opened from the menu in a stored Taiwan/tw language
 * setting. It waits for one teacher video and two other videos to be listed, then taps thumbnails,
 * and open checks that each tap starts an ACTION_VIEW intent for that video's URL on the stub
 * server.
 */
package com.dravedex.padkaka.screen.Instructions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;
import host.Taps;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class TeachMovieTest {

    @Before
    public void setUp() {
        Host.ready();
    }

    /**
     * Taps the i-th shown row and returns the started intent's URL with the stub server's root
     * removed, e.g. root + "files/video/X.mp4" gives "files/video/X.mp4".
     */
    private static String open(MainActivity main, RecyclerView list, int i) {
        list.getChildAt(i).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString().replace(StubServer.shared().root(), "");
    }

    @Test
    public void bothListsComeInStoredLanguageAndThumbnailOpensItsUrl() {
        // Language and country are read from storage when the lists are requested.
        EasyDB.putString("COUNTRY", "TW");
        EasyDB.putString("LANG", "tw");
        MainActivity main = Host.launch().get();
        // Menu position 7 is Tutorials, counting from 0 in the order checked by AppStartTest.
        TeachMovie page = (TeachMovie) Taps.menu(main, 7);
        final RecyclerView teacher = page.getView().findViewById(R.id.recycler_view_teacher);
        final RecyclerView video = page.getView().findViewById(R.id.recycler_view_video);
        // Counts rendered rows, not adapter items, so the rows exist before they are tapped.
        assertTrue(Taps.waitFor(() -> teacher.getChildCount() == 1 && video.getChildCount() == 2, 10000));
        assertEquals("files/video/WTE001KA.mp4", open(main, teacher, 0));
        assertEquals("files/video/WME001KA.mp4", open(main, video, 1));
        // Opening the page here shows no dialog fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }
}
