/*
 * Runs a card quiz in which each card from the "cards" intent extra is shown by name, picture or
 * neither, its voice file is played, and the user answers by scanning a code with the camera. Each
 * scan arrives in handleResult, which grades it against mCurrentCard and starts a dog animation.
 * That animation's finish callback shows the next card or builds a new round, then reopens the
 * camera. Two maps keyed by card number carry state across rounds: cardsTestStatus decides which
 * cards a round still asks, and cardsTestScore counts misses, which endTest writes out before the
 * activity closes.
 */
package com.dravedex.padkaka.screen.scanMode.examMode;

import android.arch.lifecycle.Lifecycle;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseActivity;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.widget.AutoResizeToFillWidthTextView;
import com.dravedex.padkaka.widget.SceneAnimation;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExamActivity extends BaseActivity implements ZXingScannerView.ResultHandler ,View.OnClickListener{

    @BindView(R.id.iv_card)
    ImageView ivCard;

    @BindView(R.id.iv_dog)
    ImageView ivDog;

    @BindView(R.id.fl_bg)
    ImageView flBg;

    @BindView(R.id.tv_card_name)
    AutoResizeToFillWidthTextView   tvCardName;

    @BindView(R.id.scan_view)
    ZXingScannerView scannerView;

    @BindView(R.id.iv_stop)
    ImageView ivStop;

    /**
     * The card now being asked; every scan is compared against it, and the fail path replays its
     * voice.
     */
    private Card mCurrentCard;
    /**
     * Every card from the intent that Card.find resolved, in the intent's order; filled once in
     * initViews and never changed afterwards.
     */
    private List<Card> mListCards;
    /**
     * The current round, a shuffled subset of mListCards rebuilt by each startTest call;
     * mnCurrentPosition indexes into it.
     */
    private List<Card> mListTestCards;

    /**
     * One player shared by both startPlayingAudio overloads and endTest; stopPlaying releases it
     * before each new clip, so only one sound plays at a time.
     */
    private MediaPlayer   mPlayer = null;

    private int mnCurrentPosition   = 0;
    /**
     * Read from preferences in initViews; values 1 to 4 choose what displayCard shows, and a
     * stored 0 is turned into 1.
     */
    private int mnDisplayMode       = 0;
    /**
     * mnCorrectPosition and mnWrongPosition are cyclic indexes into sound_success and sound_fail,
     * so feedback clips rotate instead of repeating.
     */
    private int mnCorrectPosition   = 0;
    private int mnWrongPosition     = 0;

    /**
     * Per card number: 1 after a correct answer, lowered toward -1 by misses; getRandomCard leaves
     * cards at 1 out of later rounds. Example: a miss (-1) followed by a correct answer (0) keeps
     * the card for the next round, and a second correct answer raises it to 1.
     */
    private HashMap<String, Integer> cardsTestStatus = null;
    /**
     * Per card number: misses counted up to 2, written through Card.UpdateScore in endTest; a
     * correct answer stores the existing count, or 0 for a card with no entry yet.
     */
    private HashMap<String, Integer> cardsTestScore  = null;

    private final int   time_second = 0;

    private int[]   sound_success   = {R.raw.t_r1, R.raw.t_r2, R.raw.t_r3,
                                       R.raw.t_r4, R.raw.t_r5, R.raw.t_r6,
                                       R.raw.t_r7, R.raw.t_r8, R.raw.t_r9,
                                       R.raw.t_e1, R.raw.t_e2, R.raw.t_e3,
                                       R.raw.t_e4, R.raw.t_e5, R.raw.t_e6,
                                       R.raw.t_e7};

    private int[]   sound_fail      = {R.raw.t_w1, R.raw.t_w2, R.raw.t_w3,
                                       R.raw.t_w4, R.raw.t_w5, R.raw.t_w6, R.raw.t_w7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam_activity);

        // Binding must come before findViews, which reads ivStop.
        ButterKnife.bind(this);

        findViews();

        initViews();

        // The first card is displayed here, but the camera only starts later from onResume.
        startTest();
    }

    @Override
    protected void onResume() {

        super.onResume();

        this.setScreenName();

        // The camera starts only after the ready animation, so every resume replays that animation
        // first.
        this.DogStartCamera();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The camera and any playing clip are released while the activity is not in front;
        // onResume starts the camera again.
        scannerView.stopCamera();

        this.stopPlaying();
    }

    protected void setScreenName(){
        MobileApplication.setScreenName("開始測驗");
    }

    private void findViews(){

        mListCards      = new ArrayList<>();

        cardsTestStatus = new HashMap<>();

        cardsTestScore  = new HashMap<>();

        // The stop button is sized once layout has run, when its layout params exist.
        ivStop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewGroup.LayoutParams  layoutParams = ivStop.getLayoutParams();

                // The square's side is the shorter screen side divided by 7; for example, a
                // 1080x1920 screen gives 1080 / 7 = 154 px.
                int tmpWidth = CommonTool.getScreenHeight(ExamActivity.this) > CommonTool.getScreenWidth(ExamActivity.this) ?
                                CommonTool.getScreenWidth(ExamActivity.this) :
                                CommonTool.getScreenHeight(ExamActivity.this);
                tmpWidth = tmpWidth / 7;


                layoutParams.width = layoutParams.height = tmpWidth;

                ivStop.setLayoutParams(layoutParams);

                // Removing the listener makes the sizing run once instead of on every layout pass.
                ivStop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initViews(){

        mnDisplayMode = CommonTool.readCardModeSettingPref(ExamActivity.this, "PREF_TEST_MODE_DISPLAY_SETTING");

        // Card numbers sent by ExamMode; numbers Card.find cannot resolve are skipped, so
        // mListCards may be shorter than this list, or empty.
        ArrayList<String>   tmpCards = this.getIntent().getStringArrayListExtra("cards");

        Card    tmpNewCard = null;

        for(String cardNumber : tmpCards){

            tmpNewCard = Card.find(cardNumber);

            if(tmpNewCard != null){

                mListCards.add(tmpNewCard);
            }
        }

        // A stored 0 falls back to mode 1, which shows both name and picture.
        mnDisplayMode = (mnDisplayMode == 0) ? 1 : mnDisplayMode;

        setArialTextView(tvCardName);

        BaseAppFragment.setScanView(flBg, scannerView, true, true);

        this.ivStop.setOnClickListener(this);
    }

    private void DogStartCamera() {
        // Kept invisible while the ready animation plays; onAnimationFinish makes it visible
        // again.
        scannerView.setVisibility(View.INVISIBLE);

        SceneAnimation show_ready = new SceneAnimation(this, ivDog,R.array.dog_test_ready, 5) {
            @Override
            public void onAnimationFinish() {
                // An animation that ends after onPause leaves the camera off; onResume starts it.
                if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){

                    return;
                }
                ivDog.setImageResource(R.drawable.doggy_cam_test);
                scannerView.setVisibility(View.VISIBLE);
                scannerView.startCamera();
                // Registers this activity as the ZXing result handler, so the next scan lands in
                // handleResult.
                scannerView.resumeCameraPreview(ExamActivity.this);
            }
        };
    }

    private void DogTestAnswerOK() {
        // The scanner stays hidden through the answer animation until DogStartCamera shows it
        // again.
        scannerView.setVisibility(View.GONE);

        SceneAnimation dogAnimation = new SceneAnimation(this, ivDog,R.array.dog_test_answer_ok, 30) {

            @Override
            public void onAnimationRunTime(int current) {
                // When the run-time callback reports 20, the success clip starts while the
                // animation continues.
                if (current == 20) {
                    currentAnswerMessage();
                }
            }

            @Override
            public void onAnimationFinish() {

                // checkCard has already advanced mnCurrentPosition, so an index past the end means
                // the round is over, and startTest builds a new round from the cards not yet at
                // status 1.
                if(mnCurrentPosition > mListTestCards.size() - 1){

                    startTest();
                }else{

                    // The next card appears 500 ms after the animation ends.
                    flBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            displayCard(mListTestCards.get(mnCurrentPosition));
                        }
                    }, 500);
                }

                // An empty new round has ended the test, so the camera stays off.
                if(mListTestCards.size() != 0){

                    DogStartCamera();
                }
            }
        };
    }

    /**
     * A wrong answer keeps the same card, and its voice is replayed 1 s after the animation,
     * unless the activity is finishing by then.
     */
    private void DogTestAnswerFail() {
        scannerView.setVisibility(View.GONE);

        SceneAnimation dogAnimation = new SceneAnimation(this, ivDog,R.array.dog_test_answer_fail, 30) {
            @Override
            public void onAnimationRunTime(int current) {
                if (current == 20) {
                    wrongAnswerMessage();
                }
            }

            @Override
            public void onAnimationFinish() {

                // The camera restarts at once, while the voice replay follows 1 s later.
                DogStartCamera();

                flBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing()) return;
                        String  szRecordFilePath = BaseConfig.DIR_MEDIA + mCurrentCard.getCard_box_number()
                                + "/card_voice/" + mCurrentCard.getCard_voice();
                        startPlayingAudio(szRecordFilePath);
                    }
                }, 1000);
            }
        };
    }

    private void startTest(){

        // Each round restarts at index 0 of a freshly shuffled list.
        mnCurrentPosition = 0;

        mListTestCards = getRandomCard();

        // The list is empty when every card has reached status 1 or no card resolved at all; the
        // test then ends.
        if(mListTestCards.size() != 0){

            displayCard(mListTestCards.get(mnCurrentPosition));
        }else{

            endTest();
        }
    }

    private void endTest(){

        // The closing animation starts 1 s from now, while the scores below are written
        // immediately, before it plays.
        flBg.postDelayed(new Runnable() {
            @Override
            public void run() {

                tvCardName.setVisibility(View.GONE);
                ivCard.setVisibility(View.GONE);
                scannerView.setVisibility(View.INVISIBLE);

                SceneAnimation dogAnimation = new SceneAnimation(ExamActivity.this, ivDog,R.array.dog_test_answer_ok, 30) {
                    @Override
                    public void onAnimationRunTime(int current) {
                        if (current == 20) {

                            // A random clip, independent of the rotating mnCorrectPosition.
                            int random = (new Random()).nextInt(sound_success.length);

                            stopPlaying();
                            // MediaPlayer.create returns a player that is already prepared, so
                            // start can follow directly.
                            mPlayer     = MediaPlayer.create(ExamActivity.this, sound_success[random]);
                            mPlayer.start();
                        }
                    }

                    @Override
                    public void onAnimationFinish() {

                        flBg.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The activity closes 200 ms after the closing animation ends.
                                finish();
                            }
                        }, 200);
                    }
                };

            }
        }, 1000);

        // Every card answered at least once has an entry here, with a value from 0 to 2 passed as
        // a string.
        for(Map.Entry<String, Integer> entry : cardsTestScore.entrySet()){

            Card.UpdateScore(ExamActivity.this, entry.getKey(), String.valueOf(entry.getValue().intValue()));
        }
    }

    /**
     * The voice file is played 1 s after the card is shown, in every display mode, unless the
     * activity is finishing by then.
     */
    private void displayCard(Card card){

        this.mCurrentCard   = card;

        // Both paths are DIR_MEDIA plus the box number, then "/card_img/" or "/card_voice/", then
        // the card's file name.
        String  szCardPhotoFilePath  = BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_img/" + card.getCard_cover();

        String  szRecordFilePath     = BaseConfig.DIR_MEDIA + card.getCard_box_number()
                                        + "/card_voice/" + card.getCard_voice();

        // Views hidden by modes 2 to 4 are never made visible again here; this holds because the
        // mode stays the same for the activity's whole life.
        switch(mnDisplayMode){

            case 1:

                tvCardName.setText(card.getCard_name());
                ivCard.setImageBitmap(BitmapFactory.decodeFile(szCardPhotoFilePath));

                break;

            case 2:

                tvCardName.setVisibility(View.GONE);
                ivCard.setImageBitmap(BitmapFactory.decodeFile(szCardPhotoFilePath));
                ivCard.setScaleX(0.9f);
                ivCard.setScaleY(0.9f);

                break;

            case 3:

                tvCardName.setText(card.getCard_name());
                ivCard.setVisibility(View.GONE);

                break;

            case 4:

                tvCardName.setVisibility(View.GONE);
                ivCard.setVisibility(View.GONE);

                break;

            // Any other value leaves the views as they were.
            default:



                break;
        }

        flBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()) return;
                startPlayingAudio(szRecordFilePath);
            }
        }, 1000);

    }

    private List<Card> getRandomCard(){

        // The indexes 0..n-1 are shuffled in place, then mapped back to cards.
        int[]   allCards = new int[mListCards.size()];
        int     tmpSize  = allCards.length;
        int     tmpIndex = 0;
        Card    tmpCard  = null;
        List<Card> randomCards = new ArrayList<>();

        for(int i = 0; i < allCards.length; i++){
            allCards[i] = i;
        }

        /**
         * 以打亂數字之間相切換的方式打亂
         */
        while (tmpSize > 0) {
            // Picks j in [0, tmpSize) and swaps it with the last unshuffled slot. For 3 cards,
            // slot 2 is swapped with a j in 0..2, then slot 1 with a j in 0..1, and the last pass
            // swaps slot 0 with itself.
            int j = (int) (Math.random() * tmpSize);
            int t = allCards[--tmpSize];
            allCards[tmpSize] = allCards[j];
            allCards[j] = t;
        }

        for(int i : allCards){

            tmpCard     = mListCards.get(i);

            // Keeps cards whose status is absent, 0 or -1, so only cards that have reached 1 drop
            // out.
            if((cardsTestStatus.get(tmpCard.getCard_number()) == null) ||
                    cardsTestStatus.get(tmpCard.getCard_number()).intValue() < 1){

                randomCards.add(tmpCard);
            }
        }

        return randomCards;
    }

    /***
     * 檢查是否答對
     * @param newCard
     */
    private void checkCard(Card newCard){

        // Any exception thrown during grading is only logged.
        try {

            int tmpScore    = 0;

            if(cardsTestScore.get(mCurrentCard.getCard_number()) == null){

                tmpScore = 0;
            }else{

                tmpScore = cardsTestScore.get(mCurrentCard.getCard_number()).intValue();
            }


            // Cards are matched by card number, not by object identity.
            if (mCurrentCard.getCard_number().equals(newCard.getCard_number())) {

                int tmpPoint = (cardsTestStatus.get(mCurrentCard.getCard_number()) == null) ?
                        0 : cardsTestStatus.get(mCurrentCard.getCard_number()).intValue();

                // A correct answer raises the status by one, capped at 1.
                if (++tmpPoint > 1) {
                    tmpPoint = 1;
                }

                cardsTestStatus.put(mCurrentCard.getCard_number(), tmpPoint);

                // Only a correct answer advances the position; after a miss the same card is asked
                // again.
                mnCurrentPosition++;

                DogTestAnswerOK();

            } else {

                int tmpPoint = (cardsTestStatus.get(mCurrentCard.getCard_number()) == null) ?
                        0 : cardsTestStatus.get(mCurrentCard.getCard_number()).intValue();

                // A miss lowers the status with a floor of -1; for example, 0 becomes -1 and -1
                // stays -1.
                if (--tmpPoint < -1) {
                    tmpPoint = -1;
                }

                cardsTestStatus.put(mCurrentCard.getCard_number(), tmpPoint);

                ++tmpScore;

                // Misses are capped at 2, so a third or later miss for the same card still stores
                // 2.
                if(tmpScore > 2){

                    tmpScore = 2;
                }

                DogTestAnswerFail();
            }

            // Stored for both outcomes, so a first correct answer records 0.
            cardsTestScore.put(mCurrentCard.getCard_number(), tmpScore);
        }catch (Exception ex){

            Logger.e("checkCard ex = " + ex.toString());
        }
    }

    /***
     * 掃到未知卡片時，累計目前卡片的答錯分數 (最多 2)
     */
    private void AnswerFail(){

        // A code that matches no card only raises the current card's miss count; cardsTestStatus
        // is left unchanged, unlike a miss on a known card.
        int     tmpScore    = 0;

        if(cardsTestScore.get(mCurrentCard.getCard_number()) == null){

            tmpScore = 0;
        }else{

            tmpScore = cardsTestScore.get(mCurrentCard.getCard_number()).intValue();
        }


        tmpScore++;

        if(tmpScore > 2){
            tmpScore = 2;
        }

        DogTestAnswerFail();

        cardsTestScore.put(mCurrentCard.getCard_number(), tmpScore);
    }

    private void currentAnswerMessage(){

        flBg.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The array holds raw resource ids, so this calls the int overload.
                startPlayingAudio(sound_success[mnCorrectPosition]);
            }
        }, 0);

        mnCorrectPosition++;
        // The index wraps, so after the last of the 16 success clips it returns to 0.
        mnCorrectPosition %= sound_success.length;
    }

    private void wrongAnswerMessage(){

        flBg.postDelayed(new Runnable() {
            @Override
            public void run() {

                startPlayingAudio(sound_fail[mnWrongPosition]);
            }
        }, 0);

        mnWrongPosition++;
        mnWrongPosition %= sound_fail.length;
    }

    @Override
    public void handleResult(Result rawResult) {

        String  tmpCardNumber = rawResult.getText();

        // The scanned text is used directly as a card number; a null result is graded as an
        // unknown card.
        Card    tmpCard = Card.find(tmpCardNumber);

        if(tmpCard == null){

            AnswerFail();

        }else{

            checkCard(tmpCard);
        }
    }

    @Override
    public void onClick(View view){

        if(view == ivStop){

            // Leaves without calling endTest, so this session's miss counts are not written.
            finish();
        }
    }

    private void startPlayingAudio(String szRecordFilePath){

        File    fMediaFile = new File(szRecordFilePath);

        // A missing file returns silently and leaves any current clip playing.
        if(fMediaFile.exists() == false){

            return;
        }

        // The previous player is released first, so clips never overlap.
        stopPlaying();
        mPlayer     = new MediaPlayer();
        try {
            if(mPlayer.isPlaying()) return;

            mPlayer.setDataSource(szRecordFilePath);
            mPlayer.setLooping(false);
            // prepare blocks until the file is ready; any failure goes to the catch block and is
            // only logged.
            mPlayer.prepare();
            mPlayer.start();

            // On completion the player is released and the field cleared, so a later stopPlaying
            // call finds nothing to release.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    mPlayer.release();
                    mPlayer = null;
                }
            });
        } catch (Exception e) {
            Logger.e("Play prepare() failed ex = " + e.toString());
        }
    }

    private void startPlayingAudio(int resid){

        // Raw resources are read as a descriptor with an offset and a length because they are
        // stored inside the APK.
        AssetFileDescriptor afd = getResources().openRawResourceFd(resid);
        stopPlaying();
        mPlayer     = new MediaPlayer();
        try {
            if(mPlayer.isPlaying()) return;

            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // The descriptor can be closed as soon as setDataSource has taken it.
            afd.close();
            mPlayer.setLooping(false);
            mPlayer.prepare();
            mPlayer.start();

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    stopPlaying();
                }
            });
        } catch (Exception e) {
            Logger.e("Play prepare() failed ex = " + e.toString());
        }
    }

    private void stopPlaying(){

        // Does nothing when no player is held, so callers may call it at any time.
        if(mPlayer != null){

            mPlayer.release();
            mPlayer = null;
        }
    }
}
