/*
 * Receives the card list through the Intent, stores it in the application's PlaylistManager, and
 * plays the entry at position, moving on in onCompletion. A main-thread Handler holds the
 * sleep-mode timer that finishes the activity. onDestroy removes that timer and stops playback.
 * Each started video also reports a view through ApiTool.
 */
package com.dravedex.padkaka.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.api.ApiTool;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.player.manager.PlaylistManager;
import com.dravedex.padkaka.tool.CommonTool;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the cards' videos one after another full screen, the downloaded file when there is one.
 * Type 1 (sleep mode) loops the list until the set play time is up, dimmed in the dark setting.
 */
public class FullScreenVideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    public static final String EXTRA_CARDS = "CARDS";
    public static final String EXTRA_TYPE = "TYPE";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaylistManager playlistManager;
    private VideoView videoView;
    private ApiTool apiTool;
    private int position;
    /**
     * True only for type 1. In that case onCompletion wraps to the first card instead of
     * finishing.
     */
    private boolean loop;

    public static void newInstance(Context context, ArrayList<Card> cards) {
        newInstance(context, cards, 0);
    }

    public static void newInstance(Context context, ArrayList<Card> cards, int type) {
        Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
        // The list travels as a Serializable extra, which works because both ArrayList and Card
        // are Serializable.
        intent.putExtra(EXTRA_CARDS, cards);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The player view is built in code: a black FrameLayout with a centered VideoView filling
        // it.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        videoView.setOnCompletionListener(this);
        apiTool = new ApiTool(this);

        playlistManager = ((MobileApplication) getApplication()).getPlaylistManager();
        // Any earlier playlist in the shared manager is replaced, and a missing extra stores null.
        playlistManager.setPlaylist((ArrayList<Card>) getIntent().getSerializableExtra(EXTRA_CARDS));
        // Stopping here keeps play from calling get(0) on a null or empty list.
        if (playlistManager.getPlaylist() == null || playlistManager.getPlaylist().isEmpty()) {
            finish();
            return;
        }
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == 1) {
            loop = true;
            if (CommonTool.readCardModeSettingPref(this, BaseConfig.PREF_SLEEP_MODE_SCREEN_SETTING) == BaseConfig.SCREEN_DARK) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // screenBrightness ranges from 0 to 1 and applies only to this window, so the
                // dimming ends with the activity.
                lp.screenBrightness = 0.05f;
                getWindow().setAttributes(lp);
            }
            // The setting is the 1-based index into DialogSleepSetting's 5, 10, ... 60 minutes.
            int minutes = 5 * CommonTool.readCardModeSettingPref(this, BaseConfig.PREF_SLEEP_MODE_PLAY_TIME_SETTING);
            // For example, setting 3 gives 15 minutes, and 15 * 60 * 1000L = 900000 ms, with the
            // last multiply done in long. An unset setting reads as 1, which gives 5 minutes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finishing leads to onDestroy, which stops playback.
                    finish();
                }
            }, minutes * 60 * 1000L);
        }
        play();
    }

    private void play() {
        Card card = playlistManager.getPlaylist().get(position);
        // This is the same layout DownloadFileFromURL writes for type mp4 when the file name is
        // card_number plus ".mp4". A local copy takes priority over streaming card_video.
        File file = new File(BaseConfig.DIR_MEDIA + card.getCard_box_number() + BaseConfig.DIR_MEDIA_STREAM
                + card.getCard_number() + ".mp4");
        if (file.exists()) {
            videoView.setVideoPath(file.getPath());
        } else {
            videoView.setVideoURI(Uri.parse(card.getCard_video()));
        }
        videoView.start();
        // LoginUserName outlives a logout, so a logged-out view is reported without an account.
        apiTool.sendVideoView(EasyDB.isLogin() ? EasyDB.getString("LoginUserName") : "", card.getCard_number());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example with three cards: after the third ends, position is 3, so a normal run finishes
        // and a looping run restarts at 0.
        position++;
        if (position >= playlistManager.getPlaylist().size()) {
            if (!loop) {
                finish();
                return;
            }
            position = 0;
        }
        play();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending sleep-timer finish so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
