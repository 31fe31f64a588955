/*
 * Drives the kid-mode screen end to end under Robolectric. A menu tap in MainActivity starts
 * KidModeActivity for a result, and the test builds that activity from the captured intent and
 * feeds card codes to its scan view. Every MediaPlayer shadow created is collected so playback can
 * be checked by data source, and the page's MediaRecorder field is read reflectively to follow its
 * state. back() hands the kid activity's result code to MainActivity so the screen it then shows
 * can be asserted.
 */
package com.dravedex.padkaka.screen.kidMode;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.player.FullScreenVideoPlayerActivity;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.screen.setting.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.CardCamera;
import host.Host;
import host.Microphone;
import host.Taps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land", shadows = Microphone.class)
public class KidModeTest {
    /**
     * Filled by the create listener in setUp and searched by playing(), so it holds every player
     * made during the test, whether stopped or not.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The launch captured by open(); back() returns the result against this same intent, so open()
     * must run before back().
     */
    private ShadowActivity.IntentForResult kidRequest;
    private ActivityController<KidModeActivity> kid;

    @Before
    public void setUp() {
        Host.ready();
        // Every data source reports a 60000 ms duration and no preparation delay, so players can
        // be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private KidMode open(MainActivity main) {
        Taps.menu(main, 0);
        // Building the kid activity from the intent MainActivity asked to start for a result
        // reproduces what the device would launch.
        kidRequest = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        kid = Robolectric.buildActivity(KidModeActivity.class, kidRequest.intent).setup();
        return (KidMode) kid.get().getSupportFragmentManager().findFragmentByTag("main");
    }

    private static void scan(KidMode page, String text) {
        CardCamera.scan(page.getView().findViewById(R.id.scan_view), text);
    }

    /** Taps record and waits for the recorder it made to reach this state. */
    private MediaRecorder recorder(KidMode page, int state) {
        // Each tap starts or stops recording; the recorder is read from the page's mediaRecorder
        // field after the click, so the one this tap made is seen.
        page.getView().findViewById(R.id.ibt_record).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(page, "mediaRecorder");
        // Polls for up to 5000 ms because the recorder may change state after the click returns; a
        // timeout fails the test here.
        assertTrue(Host.waitFor(() -> shadowOf(recorder).getState() == state, 5000));
        return recorder;
    }

    private boolean playing(String source) {
        // Data sources are compared through DataSource.toDataSource, so a path or resource URI
        // must be given in the form the app used; a player counts only while STARTED.
        for (ShadowMediaPlayer p : players)
            if (p.getDataSource().equals(DataSource.toDataSource(source)) && p.getState() == ShadowMediaPlayer.State.STARTED)
                return true;
        return false;
    }

    /** Passes the activity's result back to MainActivity, as the device does when it ends. */
    private void back(MainActivity main, KidMode page) {
        // The kid activity must have finished itself before its result code is delivered.
        assertTrue(page.getActivity().isFinishing());
        shadowOf(main).receiveResult(kidRequest.intent, shadowOf(page.getActivity()).getResultCode(), null);
        Host.idle();
    }

    @Test
    public void scannedCardIsShownEatenCountedPlayedAndItsVoiceAndRecordingPlay() throws Exception {
        MainActivity main = Host.launch().get();
        File voice = new File(BaseConfig.DIR_MEDIA + "TE001/card_voice/ball.mp3");
        // Waits up to 20000 ms for the TE001 box to hold three cards and for the ball voice file
        // to be on disk, since the scan below needs both.
        assertTrue(Host.waitFor(() -> Card.findBox("TE001").size() == 3 && voice.exists(), 20000));
        KidMode page = open(main);
        // The scanned code names a card in the TE001 box; its name, sound, image, video launch,
        // last-card key and view count are checked in turn.
        scan(page, "WTE002KA");

        assertEquals("ball", ((TextView) page.getView().findViewById(R.id.tv_card_name)).getText().toString());
        assertTrue(playing("android.resource://" + main.getPackageName() + "/" + R.raw.kid_dog_eat));
        // The video launch can come after the scan returns, so it is awaited for up to 5000 ms
        // before being taken.
        assertTrue(Taps.waitFor(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null, 5000));
        assertNotNull(((ImageView) page.getView().findViewById(R.id.iv_card)).getDrawable());
        Intent video = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player receives a list whose first card is the scanned one.
        assertEquals("WTE002KA", ((ArrayList<Card>) video.getSerializableExtra(FullScreenVideoPlayerActivity.EXTRA_CARDS)).get(0).getCard_number());
        assertEquals("WTE002KA", EasyDB.getString("CHILD_MODE_LAST_CARD"));
        // One scan raises the stored view count of the card to 1.
        assertEquals(1, Card.find("WTE002KA").getViews());

        // Tapping the card name plays the card's downloaded voice file.
        Taps.click(page, R.id.tv_card_name);
        assertTrue(playing(voice.getPath()));

        // Without the microphone the recorder fails to start; it is given back and the next tap records.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        recorder(page, ShadowMediaRecorder.STATE_RELEASED);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaRecorder recorder = recorder(page, ShadowMediaRecorder.STATE_RECORDING);
        // Recordings are named from the card number plus an R suffix, inside the record folder.
        String recording = BaseConfig.DIR_RECORD + "WTE002KAR.mp3";
        assertEquals(recording, shadowOf(recorder).getOutputPath());
        Taps.click(page, R.id.ibt_record);
        // A second tap on record stops and releases that same recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        new File(recording).createNewFile(); // what the device's recorder leaves behind
        Taps.click(page, R.id.ibt_play);
        assertTrue(playing(recording));
        // Starting the recording stops the voice that was playing.
        assertFalse(playing(voice.getPath()));
    }

    @Test
    public void unknownCardCodesSendUserToSettingsOrActivation() {
        MainActivity main = Host.launch().get();
        KidMode page = open(main);
        assertFalse(CardCamera.scannedWhileLeft(kid, page.getView().findViewById(R.id.scan_view)));
        // A plain word such as hello brings the w6 dialog, and its positive button leaves the kid
        // activity open.
        scan(page, "hello");
        assertEquals(main.getString(R.string.w6_verify_card_alert_title), Taps.message());
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(page.getActivity().isFinishing());
        // A card-shaped code that matches no card brings the w2 dialog while logged out;
        // confirming it ends the kid activity, and MainActivity then shows settings.
        scan(page, "WXX999KA");
        assertEquals(main.getString(R.string.w2_verify_card_alert_title), Taps.message());
        // The card still held up is not read again while its dialog is open.
        assertFalse(CardCamera.ready(page.getView().findViewById(R.id.scan_view)));
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        back(main, page);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof AppSetting);

        // Storing a token makes the relaunched MainActivity logged in, and the same unknown code
        // now leads to the w3 dialog and the activation-code page.
        EasyDB.Login("tok-amy");
        main = Host.launch().get();
        page = open(main);
        scan(page, "WXX999KA");
        assertEquals(main.getString(R.string.w3_verify_card_alert_title), Taps.message());
        Taps.press(DialogInterface.BUTTON_POSITIVE);
        back(main, page);
        assertTrue(Host.fragmentIn(main, R.id.top_content) instanceof ActiveCode);
    }
}
