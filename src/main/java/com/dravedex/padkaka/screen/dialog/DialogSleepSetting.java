/*
 * Edits two sleep-mode settings: a play time chosen from twelve 5-minute steps, and a dark or
 * light screen. findView looks up the widgets and creates the map. initView loads
 * PREF_SLEEP_MODE_PLAY_TIME_SETTING and PREF_SLEEP_MODE_SCREEN_SETTING through CommonTool, fills
 * the picker and radio buttons, and registers the screen listener. The screen choice is tracked
 * live in mnScreenMode, but the picker is read only when Done is pressed; Done writes both in one
 * map and dismisses.
 */
package com.dravedex.padkaka.screen.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.tool.CommonTool;

import java.util.HashMap;
import java.util.Map;

public class DialogSleepSetting extends DialogFragment implements
        android.view.View.OnClickListener {
    private View view;
    private Button mbtnDone;
    private RadioGroup mrgScreenSetting;
    private int mnScreenMode;
    private Map<String, Integer> mapData;
    private RadioButton mrbScreenDark;
    private RadioButton mrbScreenLight;
    private NumberPicker mnpMinute;
    /**
     * Labels for the picker: picker value n shows entry n-1, so value 1 shows 5 and value 12 shows
     * 60.
     */
    private String[] mins5 = {"5", "10", "15", "20", "25", "30", "35", "40",
            "45", "50", "55", "60",};

    public static DialogSleepSetting newInstance() {
        DialogSleepSetting fragment = new DialogSleepSetting();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogfragment_sleep_mode_setting,
                container);
        findView();
        initView();
        return view;
    }

    private void findView() {
        mapData = new HashMap<String, Integer>();
        mbtnDone = (Button) view.findViewById(R.id.imageButton_Done);
        mrgScreenSetting = (RadioGroup) view.findViewById(R.id.radiogroup_screen);
        mrbScreenDark = (RadioButton) view.findViewById(R.id.rb_screen_dark);
        mrbScreenLight = (RadioButton) view.findViewById(R.id.rb_screen_light);
        mnpMinute = (NumberPicker) view.findViewById(R.id.show_num_picker_minute);
        // Keeps the picker's inner text field from taking focus, so the value is changed by
        // scrolling rather than typing.
        mnpMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    private void initView() {
        mbtnDone.setOnClickListener(this);
        // Stored as the picker index, not in minutes.
        int playTimeIndex = CommonTool.readCardModeSettingPref(getActivity(),
                "PREF_SLEEP_MODE_PLAY_TIME_SETTING");

        // picker values are 1-based indexes into mins5
        mnpMinute.setMinValue(1);
        mnpMinute.setDisplayedValues(mins5);
        // The maximum equals the label count, which gives a range of 1 to 12 to match the 12
        // labels.
        mnpMinute.setMaxValue(mins5.length);
        // For example, a stored index of 3 shows 15.
        mnpMinute.setValue(playTimeIndex);
        mnScreenMode = CommonTool.readCardModeSettingPref(getActivity(),
                "PREF_SLEEP_MODE_SCREEN_SETTING");
        // Any stored value other than SCREEN_DARK shows Light as checked.
        if (mnScreenMode != BaseConfig.SCREEN_DARK) {
            mrbScreenLight.setChecked(true);
        } else {// dark
            mrbScreenDark.setChecked(true);
        }

        // Registered after the first check, so the setChecked call above does not reach it.
        mrgScreenSetting
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rg, int index) {

                        switch (index) {
                            case R.id.rb_screen_dark:
                                mnScreenMode = BaseConfig.SCREEN_DARK;
                                break;
                            case R.id.rb_screen_light:
                                mnScreenMode = BaseConfig.SCREEN_LIGHT;
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v == mbtnDone) {
            // Example: a picker showing 30 gives value 6, and 6 is what gets stored, together with
            // the current screen mode.
            int value = mnpMinute.getValue();
            mapData.put("PREF_SLEEP_MODE_SCREEN_SETTING", mnScreenMode);
            mapData.put("PREF_SLEEP_MODE_PLAY_TIME_SETTING", value);
            CommonTool.writeCardModeSettingPref(getActivity(), mapData);

            this.dismiss();
        }

    }

}
