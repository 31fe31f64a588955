/*
 * Robolectric tests of the full-screen video player started from the main activity. start takes
 * the Intent the main activity last started, builds the player from it and keeps the shadow of its
 * VideoView; ends fakes the end of the current clip, and minutes advances the main looper's clock.
 * The first test checks that the cards play in turn, that a card's local file is preferred over
 * its URL, and that each play is reported to the stub server with the login name or an empty one.
 * The second checks that sleep mode applies the saved screen and play-time settings and loops
 * until its timer closes the player.
 */
package com.dravedex.padkaka.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.tool.CommonTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.Map;

import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class FullScreenVideoPlayerActivityTest {
    private FullScreenVideoPlayerActivity player;
    private ShadowVideoView video;

    @Before
    public void setUp() {
        // Host.ready prepares each test's shared state.
        Host.ready();
    }

    /**
     * Must be called right after newInstance, which only starts the activity; the VideoView is the
     * first child of the content view's first child.
     */
    private void start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        player = Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        video = shadowOf((VideoView) root.getChildAt(0));
    }

    private void ends() {
        // Calls the player's completion listener as if the current clip had finished; the null
        // player is ignored by the code under test.
        video.getOnCompletionListener().onCompletion(null);
    }

    private static void minutes(int n) {
        // Moves the main looper's clock forward, running every delayed message due within n
        // minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    @Test
    public void playsCardsInTurnLocalFileFirstAndReportsEachUnderLoginUserName() throws Exception {
        EasyDB.Login("tok-amy");
        MainActivity main = Host.launch().get();
        // Waits until login has stored the user's name and all four WE001 cards are in the
        // database.
        assertTrue(Host.waitFor(() -> EasyDB.getString("LoginUserName").equals("amy@example.com")
                && Card.findBox("WE001").size() == 4, 20000));
        ArrayList<Card> cards = new ArrayList<>(Card.findBox("WE001").subList(0, 3));
        // A file at card_stream/<card number>.mp4 under the package folder makes the player open
        // that path instead of the card's URL.
        File local = new File(BaseConfig.DIR_MEDIA + "WE001/card_stream/" + cards.get(0).getCard_number() + ".mp4");
        local.getParentFile().mkdirs();
        local.createNewFile();

        FullScreenVideoPlayerActivity.newInstance(main, cards);
        start(main);
        assertEquals(local.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Each end moves to the next card's URL; after the third and last card the player
        // finishes, with no loop outside sleep mode.
        ends();
        assertEquals(cards.get(1).getCard_video(), video.getVideoURIString());
        ends();
        assertEquals(cards.get(2).getCard_video(), video.getVideoURIString());
        assertFalse(player.isFinishing());
        ends();
        assertTrue(player.isFinishing());

        // One view report per card played in the first run.
        assertTrue(Host.waitFor(() -> StubServer.shared().videoViews().size() == 3, 10000));
        // Logged out (the name stays stored): reported without an account.
        EasyDB.Logout();
        FullScreenVideoPlayerActivity.newInstance(main, cards);
        start(main);
        // The second run's report is for the first card and carries an empty username.
        assertTrue(Host.waitFor(() -> StubServer.shared().videoViews().size() == 4, 10000));
        // The three reports of the first run may arrive in any order.
        Set<String> reported = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            Map<String, String> view = StubServer.shared().videoViews().get(i);
            assertEquals(i < 3 ? "amy@example.com" : "", view.get("username"));
            if (i < 3) reported.add(view.get("video_id"));
            else assertEquals(cards.get(0).getCard_number(), view.get("video_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(cards.get(0).getCard_number(), cards.get(1).getCard_number(),
                cards.get(2).getCard_number())), reported);
    }

    @Test
    public void sleepModeAppliesScreenAndPlayTimeSettingsAndLoops() {
        MainActivity main = Host.launch().get();
        ArrayList<Card> cards = new ArrayList<>();
        // Port 1 on the loopback address, so these clips' URLs are never fetched.
        cards.add(new Card("WTE001KA", "TE001", "apple", "apple.png", "apple.mp3", "http://127.0.0.1:1/a.mp4"));
        cards.add(new Card("WTE002KA", "TE001", "ball", "ball.png", "ball.mp3", "http://127.0.0.1:1/b.mp4"));

        // Nothing saved: the dialog's first choices, dark and 5 minutes.
        FullScreenVideoPlayerActivity.newInstance(main, cards, 1);
        start(main);
        // The dark screen setting lowers the window brightness to 0.05.
        assertEquals(0.05f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // Two ends after the last card bring playback back to the first card's URL: sleep mode
        // loops.
        ends();
        ends();
        assertEquals("http://127.0.0.1:1/a.mp4", video.getVideoURIString());
        // With 5 minutes chosen, the player is still open after 4 and closes at 5.
        minutes(4);
        assertFalse(player.isFinishing());
        minutes(1);
        assertTrue(player.isFinishing());

        // Light screen, 12th choice: 60 minutes.
        Map<String, Integer> settings = new HashMap<>();
        settings.put(BaseConfig.PREF_SLEEP_MODE_SCREEN_SETTING, 2);
        settings.put(BaseConfig.PREF_SLEEP_MODE_PLAY_TIME_SETTING, 12);
        // Saved through the same settings store the sleep mode dialog uses, so the next start
        // reads them.
        CommonTool.writeCardModeSettingPref(main, settings);
        FullScreenVideoPlayerActivity.newInstance(main, cards, 1);
        start(main);
        // The light screen setting leaves brightness to the system.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, player.getWindow().getAttributes().screenBrightness, 0.001f);
        minutes(59);
        assertFalse(player.isFinishing());
        minutes(1);
        assertTrue(player.isFinishing());
    }
}
