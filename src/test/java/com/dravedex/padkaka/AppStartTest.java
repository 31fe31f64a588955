/*
 * Robolectric tests of what the main activity shows on its first start and on later ones, in a
 * landscape 780×400dp configuration. The first start shows the full menu, the teaching page and
 * the first-run dialog, and clears the stored "firstrun" flag; a later start, with permissions
 * granted and the flag false, opens the card box.
 */
package com.dravedex.padkaka;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.screen.Instructions.TeachMovie;
import com.dravedex.padkaka.screen.cardBox.CardBox;
import com.dravedex.padkaka.screen.dialog.DialogFirst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class AppStartTest {

    @Before
    public void setUp() {
        // Each test starts from the stub server's initial data.
        StubServer.shared().reset();
    }

    @Test
    public void firstRunShowsMenuTeachingPageAndWelcome() {
        MainActivity activity = Host.launch().get();
        String screen = Host.describe(activity);
        // The menu texts are compared in order, so a reordered or renamed entry fails here.
        assertTrue(screen, screen.startsWith("Menu: [Kid mode] [Card box] [Flash cards] [Bedtime] [Outdoor] [Test] [Records] [Tutorials] [Settings]"));
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof TeachMovie);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof DialogFirst);
        // The first start stores "firstrun" as false; the default true would come back only if the
        // key were missing.
        assertEquals(false, EasyDB.getBoolean("firstrun", true));
    }

    @Test
    public void laterRunOpensCardBox() {
        // Without granted permissions the start stays waiting on the request, and the card box
        // would not be built.
        Host.grant();
        EasyDB.putBoolean("firstrun", false);
        MainActivity activity = Host.launch().get();
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof CardBox);
    }
}
