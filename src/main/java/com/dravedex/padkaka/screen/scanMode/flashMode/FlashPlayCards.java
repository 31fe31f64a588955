/*
 * Plays the chosen cards as a slideshow, speaking each card's voice clip. Settings for display and
 * auto play come from preferences, and the cards come from the launching intent. Selecting a page
 * cancels any pending advance and plays that card's voice. When a clip finishes, the advance
 * runnable is posted one second later. With auto play on, it moves the pager one page on, which
 * selects the next page again, so clip completion drives the sequence. The isPause flag, shared
 * with the delayed tasks, keeps them from acting while the activity is paused.
 */
package com.dravedex.padkaka.screen.scanMode.flashMode;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.tool.CommonTool;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlashPlayCards extends AppCompatActivity {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    private FlashCardAdapter cardAdapter;
    private List<Card> cardList;
    private Handler handler;
    private int displayMode;
    private boolean mbAutoPlay;
    private MediaPlayer mediaPlayer;
    /**
     * Set by onPause and cleared by onResume; delayed tasks check it so nothing advances or plays
     * in the background.
     */
    private boolean isPause = false;

    /**
     * Moves the pager one page forward; it is posted after each clip ends and cancelled on page
     * change and pause.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_play_cards);
        ButterKnife.bind(this);
        MobileApplication.setScreenName("\u958b\u59cb\u9583\u5361");

        initVar();
        initRunnable();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        startMedia();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        pauseMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMedia();
    }

    private void initVar() {
        handler = new Handler();
        cardList = new ArrayList<>();
        displayMode = CommonTool.readCardModeSettingPref(this, "FLASH_MODE_DISPLAY_SETTING");
        // Any stored play setting other than manual turns auto play on.
        mbAutoPlay = CommonTool.readCardModeSettingPref(this, "FLASH_MODE_PLAY_SETTING") != BaseConfig.PLAY_CARD_MANUAL;
        Bundle bundle = getIntent().getExtras();
        // Expects the "cards" extra that FlashMode puts in; without it the cast list is missing.
        cardList.addAll((ArrayList<Card>) bundle.getSerializable("cards"));
    }

    private void initRunnable() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isPause) return;
                    if (mbAutoPlay) {
                        // At the last of the adapter's virtual pages it wraps back to page 0.
                        if (pager.getCurrentItem() + 1 < cardAdapter.getCount()) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        } else {
                            pager.setCurrentItem(0, true);
                        }
                    }
                }
            };
        }
    }

    private void initView() {
        ivStop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Size the stop button to a seventh of the shorter screen side
                ViewGroup.LayoutParams params = ivStop.getLayoutParams();
                params.width = params.height = (CommonTool.getScreenHeight(FlashPlayCards.this) > CommonTool.getScreenWidth(FlashPlayCards.this))
                        ? CommonTool.getScreenWidth(FlashPlayCards.this)
                        : CommonTool.getScreenHeight(FlashPlayCards.this);

                params.width = params.width / 7;
                params.height = params.height / 7;
                ivStop.setLayoutParams(params);
                // Removing the listener makes the resize happen once; setLayoutParams triggers
                // another layout that would otherwise run this again.
                ivStop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        cardAdapter = new FlashCardAdapter(this, cardList, displayMode);
        pager.setAdapter(cardAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reduces the virtual page to a card index, the same way the adapter does.
                int pos = position % cardList.size();
                // Dropping a pending advance stops a manual swipe from being followed by an extra
                // jump.
                handler.removeCallbacks(runnable);
                playVoice(pos);
            }
        });
    }

    public void playVoice(int index) {
        startPlayingAudio(BaseConfig.DIR_MEDIA + cardList.get(index).getCard_box_number() + "/card_voice/" + cardList.get(index).getCard_voice());
    }

    private void startPlayingAudio(String path) {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        // If the clip file is missing nothing plays and no completion fires, so auto play stops on
        // that card until the user swipes.
        if (new File(path).exists()) {
            try {
                // reset returns the one shared player to idle so a new source can be set while
                // another clip is playing or finished.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Because the listener is added on every play, it is always the one that posts the
                // next advance.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        handler.postDelayed(runnable, 1000);
                    }
                });
            } catch (Exception ex) {
                // A failed prepare is only logged, so auto play halts as with a missing file.
                Logger.e("Play prepare() failed ex = " + ex.toString());
            }
        }
    }

    private void startMedia() {
        if (mediaPlayer != null) {
            // After a pause this resumes the current clip. On the first resume there is no player
            // yet, so the first card's voice plays after one second, unless a pause comes first;
            // the next resume then posts it again.
            mediaPlayer.start();
        } else {
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPause) return;
                    playVoice(0);
                }
            }, 1000);
        }
    }

    private void pauseMedia() {
        if (mediaPlayer != null) mediaPlayer.pause();
        // Also cancels a queued advance so the slideshow does not move while paused.
        handler.removeCallbacks(runnable);
    }

    private void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field makes a later startMedia schedule the first card again rather
            // than use a released player.
            mediaPlayer = null;
        }
    }

    @OnClick(R.id.iv_stop)
    public void onClick() {
        // The stop button simply leaves the activity the same way the back button does.
        onBackPressed();
    }
}
