/*
 * Runs a camera scan screen where decoded codes are matched against stored cards, and a matched
 * card is shown, marked as the last card and opened in the full-screen video player. Unknown codes
 * raise dialogs, and two of them can finish the activity with a result code. The last card's
 * number is kept in EasyDB and read back by the name, record and play taps. These taps play the
 * card's voice file, record the microphone into a per-card file and play that recording. The
 * fields mediaRecorder, mediaPlayer and mbRecording are shared by these paths, and onPause always
 * stops the camera and any recording that onResume and the taps started.
 */
package com.dravedex.padkaka.screen.kidMode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.player.FullScreenVideoPlayerActivity;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.widget.AutoResizeToFillWidthTextView;
import com.dravedex.padkaka.widget.SceneAnimation;
import com.dravedex.padkaka.widget.SquareRelativeLayout;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lifecycle order: onCreateView binds views and sizes the buttons, onResume redraws the last card
 * and starts the camera only after the dog animation, and handleResult receives each decoded code.
 */
public class KidMode extends BaseAppFragment implements ZXingScannerView.ResultHandler {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_card_name)
    AutoResizeToFillWidthTextView tvCardName;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.ibt_record)
    Button ibtRecord;
    @BindView(R.id.ibt_play)
    Button ibtPlay;
    @BindView(R.id.scan_view)
    ZXingScannerView scanView;
    @BindView(R.id.squareLayout)
    SquareRelativeLayout squareLayout;
    @BindView(R.id.fl_bg)
    ImageView flBg;
    @BindView(R.id.iv_dog)
    ImageView ivDog;
    /**
     * Set when a record tap starts recording and stopped by the next record tap. Until the first
     * recording starts it is null.
     */
    private AnimationDrawable mAnimationRecordDrawable;
    /**
     * Non-null only between startRecording and stopRecording. stopRecording releases it and sets
     * it back to null.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Shared by the eating sound and by voice and recording playback, so each of these calls
     * stopPlaying before it creates a new player.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Blocks a second recorder while one is running. Cleared in stopRecording and in the
     * max-duration callback.
     */
    private boolean mbRecording = false;//是否录音中

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kid, container, false);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is started again on every resume because onPause stops it.
        initCameraView();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanView.stopCamera();
        // Stopping here releases the microphone if the user leaves while recording.
        stopRecording();
    }

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("兒童模式");
    }

    private void initViews() {
        // Sizes are set after the first layout pass, once the activity is attached. The side is
        // the smaller screen dimension divided by 6, so a 1080x1920 screen gives 180 px. The
        // listener removes itself so it runs only once.
        ivBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = ivBack.getLayoutParams();
                lp.width = lp.height = (CommonTool.getScreenHeight(getActivity()) > CommonTool.getScreenWidth(getActivity()) ? CommonTool.getScreenWidth(getActivity()) : CommonTool.getScreenHeight(getActivity())) / 6;
                ivBack.setLayoutParams(lp);
                ivBack.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // The record button uses the smaller dimension divided by 8, so 1080x1920 gives a 135 px
        // square.
        ibtRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = ibtRecord.getLayoutParams();
                lp.width = lp.height = (CommonTool.getScreenHeight(getActivity()) > CommonTool.getScreenWidth(getActivity()) ? CommonTool.getScreenWidth(getActivity()) : CommonTool.getScreenHeight(getActivity())) / 8;
                ibtRecord.setLayoutParams(lp);
                ibtRecord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The play button is sized the same way as the record button.
        ibtPlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = ibtPlay.getLayoutParams();
                lp.width = lp.height = (CommonTool.getScreenHeight(getActivity()) > CommonTool.getScreenWidth(getActivity()) ? CommonTool.getScreenWidth(getActivity()) : CommonTool.getScreenHeight(getActivity())) / 8;
                ibtPlay.setLayoutParams(lp);
                ibtPlay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // A one-button reminder dialog is built without being shown and handed to apiTool.
        AlertDialog cardVerifyAlert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.w1_verify_card_alert_title)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        apiTool.setDialog(cardVerifyAlert);
        setArialTextView(tvCardName);

        // This is the resting background that stopRecording restores.
        ibtRecord.setBackgroundResource(R.drawable.button_record_status);
    }

    private void initCameraView() {
        // The last card saved by an earlier scan is shown again on each resume, so the card area
        // is not empty.
        Card lastCard = getLastCard();
        if (lastCard != null) {
            setCardImage(lastCard);
        }
        setScanView(flBg, scanView, true);
        // The scanner stays hidden until the opening animation ends.
        DogStartCamera();
    }

    @Override
    public void handleResult(Result cardResult) {
        // A scan during recording stops the recording first.
        stopRecording();
        String card_sno=cardResult.getText();
        // A non-null result from the lookup by the scanned text means the code is a known card.
        Card card = Card.find(card_sno);
        if (card != null) {
            displayCard(card);
        } else {
            // For an unknown code, a "KA" suffix picks a dialog by login state and any other code
            // goes to W6CardVerify. The listener below is attached to whatever mAltDialog holds
            // after that call, which W3CardVerify and W2CardVerify assign.
            if (card_sno.endsWith("KA")) {
                if (EasyDB.isLogin()) {
                    W3CardVerify(null);
                } else {
                    W2CardVerify(null);
                }

            }
            else {
                W6CardVerify(card_sno);
            }
            // Preview is resumed only for unknown codes, once their dialog is closed. For a known
            // card, displayCard hides the scanner and shows it again after the animation.
            mAltDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanView.resumeCameraPreview(KidMode.this);
                }
            });
        }

    }

    /**
     * Plays the dog_open frame sequence on ivDog, and only when it finishes turns on the camera,
     * registers this fragment for results and shows the scanner.
     */
    private void DogStartCamera() {
        scanView.setVisibility(View.INVISIBLE);
        SceneAnimation cardAnimation = new SceneAnimation(getActivity(), ivDog, R.array.dog_open, 30) {
            @Override
            public void onAnimationFinish() {
                // An animation that ends after onPause leaves the camera off; onResume starts it.
                if (!isResumed()) {
                    return;
                }
                scanView.startCamera();
                scanView.setResultHandler(KidMode.this);
                ivDog.setImageResource(R.drawable.doggy_cam);
                scanView.setVisibility(View.VISIBLE);
            }
        };
    }

    private void setCardImage(Card card) {
        // Builds DIR_MEDIA + box number + "/card_img/" + cover. For box "3" and cover "a.png" this
        // is DIR_MEDIA + "3/card_img/a.png", which Glide loads with fitCenter.
        String url = BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_img/" + card.getCard_cover();
        tvCardName.setText(card.getCard_name());
        Glide.with(this).load(url).apply(new RequestOptions().fitCenter()).into(ivCard);
    }

    /**
     * Shows the card image at once and hides the scanner while the eating frames play. The eating
     * sound starts with the animation. At the end the card is saved, counted and opened in the
     * video player, and the scanner is shown again.
     */
    private void displayCard(final Card card) {
        setCardImage(card);
         scanView.setVisibility(View.INVISIBLE);
        SceneAnimation cardAnimation = new SceneAnimation(getActivity(), ivDog, R.array.dog_eat, 30) {
            @Override
            public void onAnimationStart() {
                // Any voice or recording still playing is released before the player is replaced.
                stopPlaying();
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.kid_dog_eat);
                mediaPlayer.start();
            }

            @Override
            public void onAnimationFinish() {
                // Saving on finish makes this card the one used by the name, record and play taps.
                saveScreenCard(card.getCard_number());
                Card.UpdateViews(card);
                playVideo(card);
                ivDog.setImageResource(R.drawable.doggy_cam);
                scanView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Looks up the card whose number was last saved. Callers treat a null result as no card to act
     * on.
     */
    private Card getLastCard() {
        return Card.find(EasyDB.getString("CHILD_MODE_LAST_CARD"));
    }

    private void saveScreenCard(String card_number) {
        EasyDB.putString("CHILD_MODE_LAST_CARD", card_number);
    }

    public void playVideo(Card card) {
        // The player takes a list, so the single card is wrapped in a one-item list.
        ArrayList list = new ArrayList<Card>();
        list.add(card);
        Logger.d("card:" + card.getCard_video());
        FullScreenVideoPlayerActivity.newInstance(getContext(), list);
    }


    /**
     * Alpha goes from 1 to 0 in 300 ms and is reversed indefinitely, so one fade out and back in
     * takes 600 ms. It runs until stopRecording clears it.
     */
    private void record_anim() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        ibtRecord.setAnimation(animation);
        ibtRecord.startAnimation(animation);
    }

    /**
     * A null card or an ongoing recording makes this a no-op. The recorder is created on the
     * calling thread but configured and started on a new thread. Output is DIR_RECORD + number +
     * "R.mp3", so card "A12" records to "A12R.mp3", the same path the play tap reads.
     */
    private void startRecording(final Card card) {
        if (card != null) {
            if (mbRecording) {
                return;
            }
            mbRecording = true;
            mediaRecorder = new MediaRecorder();
            record_anim();
            Thread mythread = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        String userVoice = BaseConfig.DIR_RECORD + card.getCard_number() + "R" + ".mp3";
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        mediaRecorder.setAudioEncoder(
                                MediaRecorder.AudioEncoder.AMR_NB);
                        // Reaching BaseConfig.LIMIT_TIME_RECORDER raises
                        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, and the listener below then
                        // stops the recorder itself.
                        mediaRecorder.setMaxDuration(BaseConfig.LIMIT_TIME_RECORDER);
                        mediaRecorder.setOutputFile(userVoice);
                        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                            @Override
                            public void onInfo(MediaRecorder mr, int what, int extra) {
                                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                    stopRecording();
                                    mbRecording = false;
                                    Looper.loop();
                                }
                            }
                        });
                        // A failed prepare is only logged. The start call that follows then
                        // throws, since MediaRecorder cannot start unprepared, and control reaches
                        // the outer catch.
                        try {
                            mediaRecorder.prepare();
                        } catch (Exception ex) {
                            Logger.e("Recording prepare() failed ex = " + ex.toString());
                        }
                        mediaRecorder.start();
                    } catch (Exception ex) {
                        Logger.e("Recording prepare() failed ex = " + ex.toString());
                        // A recorder that failed to start is released on the main thread.
                        ibtRecord.post(new Runnable() {
                            @Override
                            public void run() {
                                stopRecording();
                            }
                        });
                    }
                }
            };
            mythread.start();

        }
    }


    /**
     * Also called from onPause, handleResult, the max-duration callback and the worker's failure
     * path, and does nothing to the recorder when none exists.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                // stop, reset, release run in this order. stop throws for a recorder that never
                // started or recorded too little; the recorder is still released below.
                mediaRecorder.stop();
                mediaRecorder.reset();   // set state to idle
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            mbRecording = false;
        }
        // The blink animation and the frame animation are cleared even when no recorder exists.
        ibtRecord.clearAnimation();
        ibtRecord.setBackgroundResource(R.drawable.button_record_status);
    }

    /**
     * A missing file is skipped without a message. Otherwise the previous player is released and a
     * new one is prepared synchronously and started. The completion listener releases it when
     * playback ends.
     */
    private void startPlayingAudio(String filePath) {
        File pathFile = new File(filePath);
        if (pathFile.exists()) {
            stopPlaying();
            mediaPlayer = new MediaPlayer();
            try {
                if (mediaPlayer.isPlaying()) {
                    return;
                }
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlaying();
                    }
                });
            } catch (Exception ex) {
                Logger.e("Play prepare() failed ex = " + ex.toString());
            }
        }
    }

    /**
     * The null check makes repeat calls harmless, and nulling the field lets the next player be
     * created cleanly.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shown for unknown "KA" codes when logged in. The positive button finishes the activity with
     * kidActivityResultActive, while the negative one only dismisses, which resumes the preview
     * through handleResult's listener.
     */
    @Override
    protected boolean W3CardVerify(Card card) {
        mAltDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.w3_verify_card_alert_title)
                .setPositiveButton(R.string.bt_actuating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().setResult(KidModeActivity.kidActivityResultActive);
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        return false;
    }

    /**
     * Shown for unknown "KA" codes when not logged in. The positive button finishes the activity
     * with kidActivityResultSetting, and the negative one only dismisses.
     */
    @Override
    protected boolean W2CardVerify(Card card) {
        mAltDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.w2_verify_card_alert_title)
                .setPositiveButton(R.string.bt_w2_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().setResult(KidModeActivity.kidActivityResultSetting);
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        return false;
    }

    @OnClick({R.id.iv_card, R.id.tv_card_name, R.id.iv_back, R.id.ibt_record, R.id.ibt_play})
    public void onClick(View view) {
        // The card image and the card name share one case.
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_card_name:
            case R.id.iv_card:
                // Fades the card name in over 1000 ms and keeps it opaque with fillAfter. This
                // runs even when no last card exists.
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(1000);//设置动画持续时间
                animation.setFillAfter(true);
                tvCardName.startAnimation(animation);

                Card lastCard = getLastCard();
                if (lastCard == null) {
                    return;
                }
                // The voice path is DIR_MEDIA + box number + "/card_voice/" + voice file, the same
                // layout as the image path with a different folder.
                String filePath = BaseConfig.DIR_MEDIA + lastCard.getCard_box_number() + "/card_voice/" + lastCard.getCard_voice();
                startPlayingAudio(filePath);
                break;
            case R.id.ibt_record:
                Card startCard = getLastCard();
                // Recording needs a last card with a non-empty number, because the number names
                // the output file.
                if (startCard == null) {
                    return;
                }
                if (startCard.getCard_number() == null) {
                    return;
                }
                if (startCard.getCard_number().equals("")) {
                    return;
                }
                // The record button toggles. The first tap starts recording and swaps in the
                // frame-animation background, and the next tap stops recording and restores the
                // resting background.
                if (!mbRecording) {
                    startRecording(startCard);
                    ibtRecord.setBackgroundResource(R.drawable.record_button_animation);
                    mAnimationRecordDrawable = (AnimationDrawable) ibtRecord.getBackground();
                    mAnimationRecordDrawable.start();
                } else {
                    stopRecording();
                    mAnimationRecordDrawable.stop();
                    ibtRecord.setBackgroundResource(R.drawable.button_record_status);

                }
                break;
            case R.id.ibt_play:
                Card playCard = getLastCard();
                if (playCard == null) {
                    return;
                }
                if (playCard.getCard_number().equals("")) {
                    return;
                }
                // Reads the same DIR_RECORD + number + "R.mp3" file that startRecording writes.
                String playFilePath = BaseConfig.DIR_RECORD + playCard.getCard_number() + "R" + ".mp3";
                startPlayingAudio(playFilePath);
                break;
        }
    }

    private boolean checkCardValid() {
        return true;
    }
}
