/*
 * Edits two flash-card settings in one dialog: a display mode from 1 to 3, and a play mode that is
 * either BaseConfig.PLAY_CARD_AUTO or PLAY_CARD_MANUAL. findView looks up the widgets and creates
 * the map. initView loads both values through CommonTool under FLASH_MODE_DISPLAY_SETTING and
 * FLASH_MODE_PLAY_SETTING, checks the matching buttons and registers one listener per radio group.
 * The listeners only update mnDisplayMode and mnPlayMode; nothing is saved until Done puts both
 * into mapData, hands it to CommonTool and dismisses.
 */
package com.dravedex.padkaka.screen.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.tool.CommonTool;

import java.util.HashMap;
import java.util.Map;

public class DialogFlashSetting extends DialogFragment implements
        android.view.View.OnClickListener {
    private View view;
    private Button mbtnDone;
    private RadioGroup mrgDisplaySetting;
    /**
     * Display mode, kept in step with the display radio group by its listener.
     */
    private int mnDisplayMode;
    /**
     * Play mode, one of the BaseConfig play constants once the user picks a button.
     */
    private int mnPlayMode;
    private RadioButton mrbPlayAuto;
    private RadioButton mrbPlayManual;
    /**
     * Created once per view in findView and reused on each Done click, where both keys are
     * overwritten.
     */
    private Map<String, Integer> mapData;
    private RadioButton mrbDisplayMode1;
    private RadioButton mrbDisplayMode2;
    private RadioButton mrbDisplayMode3;
    private RadioGroup mrgPlaySetting;

    public static DialogFlashSetting newInstance() {
        DialogFlashSetting fragment = new DialogFlashSetting();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogfragment_flashcard_mode_setting,
                container);
        // findView must come before initView, which reads the widgets and the map that findView
        // creates.
        findView();
        initView();
        return view;

    }

    private void findView() {
        mapData = new HashMap<String, Integer>();
        mbtnDone = (Button) view.findViewById(R.id.imageButton_Done);
        mrgDisplaySetting = (RadioGroup) view
                .findViewById(R.id.radiogroup_display);
        mrbDisplayMode1 = (RadioButton) view.findViewById(R.id.rb_mode1);
        mrbDisplayMode2 = (RadioButton) view.findViewById(R.id.rb_mode2);
        mrbDisplayMode3 = (RadioButton) view.findViewById(R.id.rb_mode3);
        mrgPlaySetting = (RadioGroup) view.findViewById(R.id.radiogroup_playmode);
        mrbPlayAuto = (RadioButton) view.findViewById(R.id.rb_auto);
        mrbPlayManual = (RadioButton) view.findViewById(R.id.rb_manually);

    }

    private void initView() {
        mbtnDone.setOnClickListener(this);
        // Both values are loaded here, before setSetting, which depends on both reads.
        mnDisplayMode = CommonTool.readCardModeSettingPref(getActivity(),
                "FLASH_MODE_DISPLAY_SETTING");
        mnPlayMode = CommonTool.readCardModeSettingPref(getActivity(),
                "FLASH_MODE_PLAY_SETTING");
        // Runs before the listeners are registered, so checking the stored buttons does not reach
        // them.
        setSetting();
        mrgDisplaySetting
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rg, int nIndex) {

                        // For example, tapping rb_mode2 sets mode 2; an unknown id leaves the mode
                        // unchanged.
                        switch (nIndex) {
                            case R.id.rb_mode1:
                                mnDisplayMode = 1;
                                break;
                            case R.id.rb_mode2:
                                mnDisplayMode = 2;
                                break;
                            case R.id.rb_mode3:
                                mnDisplayMode = 3;
                                break;
                            default:
                                break;
                        }

                    }
                });
        mrgPlaySetting
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rg, int nIndex) {

                        // Maps the checked button id to a BaseConfig constant, so the stored value
                        // is that constant and not a button id.
                        switch (nIndex) {
                            case R.id.rb_auto:
                                mnPlayMode = BaseConfig.PLAY_CARD_AUTO;
                                break;
                            case R.id.rb_manually:
                                mnPlayMode = BaseConfig.PLAY_CARD_MANUAL;
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    private void setSetting() {
        // A value other than 1, 2 or 3 shows the first display button as checked.
        switch (mnDisplayMode) {
            case 1:
                mrbDisplayMode1.setChecked(true);
                break;
            case 2:
                mrbDisplayMode2.setChecked(true);
                break;
            case 3:
                mrbDisplayMode3.setChecked(true);
                break;

            default:
                mrbDisplayMode1.setChecked(true);
                break;

        }
        // A stored play mode that matches neither constant shows Auto as checked.
        switch (mnPlayMode) {
            case BaseConfig.PLAY_CARD_AUTO:
                mrbPlayAuto.setChecked(true);
                break;
            case BaseConfig.PLAY_CARD_MANUAL:
                mrbPlayManual.setChecked(true);
                break;
            default:
                mrbPlayAuto.setChecked(true);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v == mbtnDone) {

            // Example: stored display 1 and play manual; the user picks rb_mode3, and Done writes
            // 3 for display and PLAY_CARD_MANUAL for play in one call.
            mapData.put("FLASH_MODE_PLAY_SETTING", mnPlayMode);
            mapData.put("FLASH_MODE_DISPLAY_SETTING", mnDisplayMode);
            CommonTool.writeCardModeSettingPref(getActivity(), mapData);
            this.dismiss();
        }

    }

}
