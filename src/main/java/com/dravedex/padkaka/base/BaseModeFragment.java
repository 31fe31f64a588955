/*
 * Abstract fragment that pairs a QR scanner with a grid of collected cards for one of four modes,
 * and persists which cards belong to each mode. onCreateView binds the views, lets the subclass
 * pick its mode through setMode, then sizes the views from layout callbacks and wires the adapter
 * and scanner. Each scan goes through handleResult. Unknown codes go to the verification hooks.
 * Known cards are checked in checkCardValid, flagged in DBCardCanHelper under mszModeType and
 * added to the adapter. RefreshCardBox rebuilds the grid from the database, and
 * setDoneButtonStatus keeps the done button visible only while the grid holds at least one card.
 */
package com.dravedex.padkaka.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.CardGridViewAdapter;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.widget.SceneAnimation;
import com.dravedex.padkaka.widget.SquareRelativeLayout;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;

import java.util.List;

public abstract class BaseModeFragment extends BaseAppFragment implements ZXingScannerView.ResultHandler,View.OnClickListener {

    @BindView(R.id.iv_bottle)
    ImageView ivBottle;
    @BindView(R.id.gridview_card_can)
    GridView gridviewCardCan;
    @BindView(R.id.fl_gridview)
    FrameLayout flGridview;
    @BindView(R.id.fl_bottle)
    FrameLayout flBottle;
    @BindView(R.id.scan_view)
    ZXingScannerView scanView;
    @BindView(R.id.squareLayout)
    SquareRelativeLayout squareLayout;
    @BindView(R.id.fl_bg)
    ImageView flBg;
    @BindView(R.id.iv_dog)
    ImageView ivDog;
    @BindView(R.id.btn_mode)
    Button btnMode;
    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.bt_help)
    ImageView btHelp;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    /**
     * Reads and writes per-mode card flags, always keyed by mszModeType.
     */
    private DBCardCanHelper mDBCardCanHelper;
    /**
     * Set only by setModeType and compared against the CARD_* constants to choose validation rules
     * and button layout.
     */
    private int mnModeType;
    protected CardGridViewAdapter mCardAdapter;
    /**
     * Turns true once the first layout pass has sized the grid and loaded it, so onResume
     * refreshes only after that.
     */
    private boolean gridview_iscreate = false;
    /**
     * Normalised in findViews so screenWidth always holds the longer screen side and screenHeight
     * the shorter.
     */
    private int screenHeight, screenWidth;
    /**
     * Database key for this mode. It stays null if setModeType gets a value outside 1 to 4.
     */
    public String mszModeType = null;

    protected static final int CARD_FLASH_MODE = 1;
    protected static final int CARD_SLEEP_MODE = 2;
    protected static final int CARD_OUTDOOR_MODE = 3;
    protected static final int CARD_TEST_MODE = 4;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_card_mode, container, false);
        ButterKnife.bind(this, view);
        setMainBg(R.drawable.bg_1);
        // setMode must run before findViews, because findViews hands mszModeType to the adapter
        // and every database query uses it.
        setMode();
        findViews();
        initViews();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the grid is not sized yet, and the bottle layout listener does the
        // first refresh instead.
        if (this.gridview_iscreate){
            RefreshCardBox();
        }
        // The camera is restarted on every resume and stopped in onPause. DogStartCamera then
        // hides the scanner until its animation ends.
        scanView.startCamera();
        scanView.resumeCameraPreview(this);
        DogStartCamera();
    }
    @Override
    public void onPause() {
        scanView.stopCamera();
        super.onPause();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 在这里只是简单的重绘
        if (getActivity() != null) {
            // Detaching and reattaching rebuilds the view, so onCreateView runs again under the
            // new configuration.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
        }
    }

    public void setModeType(int type) {
        this.mnModeType = type;
        // Maps the numeric mode to its string key. A value that matches no case leaves mszModeType
        // unchanged.
        switch (this.mnModeType){
            case CARD_FLASH_MODE:
                mszModeType = "include_flash_mode";
                break;
            case CARD_SLEEP_MODE:
                mszModeType = "include_sleep_mode";
                break;
            case CARD_OUTDOOR_MODE:
                mszModeType = "include_outside_mode";
                break;
            case CARD_TEST_MODE:
                mszModeType = "include_test_mode";
                break;
        }
    }
    public abstract void setMode();
    private void findViews() {
        screenWidth = CommonTool.getScreenWidth(getActivity());
        screenHeight = CommonTool.getScreenHeight(getActivity());

        // Swaps the sides when the screen is portrait; for example, 1080 by 1920 becomes
        // screenWidth 1920 and screenHeight 1080.
        if (screenWidth < screenHeight){
            screenHeight = CommonTool.getScreenWidth(getActivity());
            screenWidth = CommonTool.getScreenHeight(getActivity());
        }else{
            screenWidth = CommonTool.getScreenWidth(getActivity());
            screenHeight = CommonTool.getScreenHeight(getActivity());
        }
        mDBCardCanHelper = new DBCardCanHelper(getActivity());
        // The adapter's delete callback keeps the done button in step when a card is removed from
        // the grid.
        mCardAdapter = new CardGridViewAdapter(getActivity(), mszModeType, new CardGridViewAdapter.OnDelete() {
            @Override
            public void onDelete() {
                setDoneButtonStatus();
            }
        });
        // Sizes the grid to 75% of the bottle image's width and 64% of its height, for example 600
        // by 640 for an 800 by 1000 bottle. The listener removes itself so this runs once, then
        // loads the cards and shows the grid.
        ivBottle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams gridviewParams = flGridview.getLayoutParams();
                gridviewParams.width = (int) (ivBottle.getWidth()*0.75);
                gridviewParams.height = (int) (ivBottle.getHeight()*0.64);
                flGridview.setLayoutParams(gridviewParams);
                ivBottle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RefreshCardBox();
                gridview_iscreate = true;
                flGridview.setVisibility(View.VISIBLE);
            }
        });
        ivClear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = ivClear.getLayoutParams();
                // Clear icon height is 7% of the bottle height, for example 70 pixels for a
                // 1000-pixel bottle.
                params.height = (int) (ivBottle.getHeight()*0.07);
                ivClear.setLayoutParams(params);
                ivClear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        btnDone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = btnDone.getLayoutParams();
                // Done button is 10% of the short side by 16% of the long side; on 1920 by 1080
                // that is 108 tall and 307 wide after truncation.
                layoutParams.height = (int) (screenHeight*0.1);
                layoutParams.width = (int) (screenWidth*0.16);
                btnDone.setLayoutParams(layoutParams);
                btnDone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        btnMode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = btnMode.getLayoutParams();
                // Mode button uses 9% of the short side, 97 pixels on a 1080-pixel side, with the
                // same width as the done button.
                layoutParams.height = (int) (screenHeight*0.09);
                layoutParams.width = (int) (screenWidth*0.16);
                btnMode.setLayoutParams(layoutParams);
                btnMode.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
    private void initViews() {
        gridviewCardCan.setAdapter(mCardAdapter);
        // Outdoor mode relabels the done button as download and has no mode button.
        if (this.mnModeType == CARD_OUTDOOR_MODE){
            btnDone.setText(R.string.bt_download);
            btnMode.setVisibility(View.GONE);
        }
        scanView.setResultHandler(this);
        setScanView(flBg, scanView);
    }
    protected void RefreshCardBox(){
        // Card numbers with no match from Card.find are skipped, so the grid can hold fewer items
        // than the database returns.
        List<String>SearchDedulArray = mDBCardCanHelper.getAllCardNumberByType(mszModeType);
        mCardAdapter.removeAllItem();
        for(int i=0; i<SearchDedulArray.size(); i++){
            Card card = Card.find(SearchDedulArray.get(i));
            if (card!=null){
                mCardAdapter.addItem(card);
            }
        }
        setDoneButtonStatus();
    }
    private void DogStartCamera(){
        // The scanner stays hidden while the dog_cam frames play, and the finish callback shows
        // the still image and the scanner again.
        scanView.setVisibility(View.GONE);
        new SceneAnimation(getActivity(),ivDog, R.array.dog_cam,20){
            @Override
            public void onAnimationFinish() {
                ivDog.setImageResource(R.drawable.doggy_cam);
                scanView.setVisibility(View.VISIBLE);
            }
        };
    }
    @Override
    public void handleResult(Result rawResult) {
        String qr_code = rawResult.getText();
        Card card = Card.find(qr_code);
        // When no card matches, a code ending in "KA" goes to W3CardVerify or W2CardVerify
        // depending on login state, and any other code goes to W6CardVerify. The preview resumes
        // at once so scanning continues.
        if (card==null){
            if (qr_code.endsWith("KA")){
                if (EasyDB.isLogin()){
                    W3CardVerify(null);
                }else{
                    W2CardVerify(null);
                }
            }else{
                W6CardVerify(qr_code);
            }
            scanView.resumeCameraPreview(this);
        }else{
            // For a known card the preview is not resumed here; displayCard resumes it after its
            // animation finishes.
            displayCard(card);
        }
    }
    private void displayCard(Card card){
        // Hides the scanner during the dog_ear animation, and the finish callback shows it and
        // resumes scanning.
        scanView.setVisibility(View.INVISIBLE);
        new SceneAnimation(getActivity(),ivDog,R.array.dog_ear,20){
            @Override
            public void onAnimationFinish() {
                ivDog.setImageResource(R.drawable.doggy_cam);
                scanView.setVisibility(View.VISIBLE);
                scanView.resumeCameraPreview(BaseModeFragment.this);
            }
        };
        // A card already in the grid skips validation and saving, but the done button status is
        // still refreshed.
        boolean isExisted = mCardAdapter.dataIsExisted(card);
        if (!isExisted){
            checkCardValid(card);
        }
        setDoneButtonStatus();
    }
    protected void setDoneButtonStatus(){
        if (mCardAdapter.getCount()>0){
            btnDone.setVisibility(View.VISIBLE);
        }else{
            btnDone.setVisibility(View.GONE);
        }
    }
    private boolean checkCardValid(Card card){
        // Flash and test modes require W4CardVerify to pass. Outdoor and test modes require
        // W5CardVerify over the current grid items. A rejection returns false before anything is
        // saved.
        if (mnModeType != CARD_OUTDOOR_MODE && mnModeType !=CARD_SLEEP_MODE){
            boolean isCardValid = W4CardVerify(card);
            if (!isCardValid){
                return false;
            }
        }
        if ((mnModeType == CARD_OUTDOOR_MODE || mnModeType == CARD_TEST_MODE) && !W5CardVerify(mCardAdapter.getAllItems(), mnModeType)){
            return false;
        }
        // Flags the card as belonging to this mode before adding it, so a later RefreshCardBox
        // reloads it.
        mDBCardCanHelper.UpdateCardPreference(card.getCard_number(),mszModeType,true);
        switch (mnModeType){
            case CARD_FLASH_MODE:
                mCardAdapter.addItem(card);
                // Scrolls to the card just appended, which is the last position.
                gridviewCardCan.smoothScrollToPosition(mCardAdapter.getCount() - 1);
                break;
            case CARD_SLEEP_MODE:
            // Sleep mode and any unmatched mode value share this branch and add the card
            // unconditionally.
            default:
                mCardAdapter.addItem(card);
                gridviewCardCan.smoothScrollToPosition(mCardAdapter.getCount() - 1);
                break;
            case CARD_OUTDOOR_MODE:
                // Outdoor and test modes run W5CardVerify again on the same items before adding.
                boolean isOutdoorCardValid = W5CardVerify(mCardAdapter.getAllItems(), mnModeType);
                if (isOutdoorCardValid){
                    mCardAdapter.addItem(card);
                    gridviewCardCan.smoothScrollToPosition(mCardAdapter.getCount() - 1);
                }
                break;
            case CARD_TEST_MODE:
                boolean isTestCardValid = W5CardVerify(mCardAdapter.getAllItems(), mnModeType);
                if (isTestCardValid) {
                    mCardAdapter.addItem(card);
                    gridviewCardCan.smoothScrollToPosition(mCardAdapter.getCount() - 1);
                }
                break;
        }
        return true;
    }
    protected void clearAll(){
        // Clears the flag for every card of this mode, then empties the grid, which hides the done
        // button.
        mDBCardCanHelper.UpdateFlagByType(mszModeType, false);
        this.mCardAdapter.removeAllItem();
        setDoneButtonStatus();
    }
    @OnClick({R.id.tv_clear, R.id.iv_clear, R.id.btn_mode, R.id.btn_done, R.id.bt_help})
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_mode:
                ModeButtonClickEvent();
                break;
            case R.id.bt_help:
                DoneHelpClickEvent();
                break;
            case R.id.btn_done:
                // Done does nothing while the grid is empty, matching the button's hidden state.
                if (mCardAdapter.getCount()>0){
                    DoneButtonClickEvent();
                }
                break;
            case R.id.tv_clear:
            case R.id.iv_clear:
                // An empty grid skips the confirmation dialog entirely.
                if (mCardAdapter.isEmpty()){
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.reminder)
                        .setMessage(R.string.delete_all)
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Clear all
                        clearAll();
                    }
                }).setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
        }
    }
    /**
     * Subclasses supply the mode, done and help actions, and btn_mode, btn_done and bt_help
     * dispatch to them.
     */
    public abstract void ModeButtonClickEvent();
    public abstract void DoneButtonClickEvent();
    public abstract void DoneHelpClickEvent();
}
