/*
 * Lets the user pick one of four display modes for the exam screen and saves the choice.
 * onCreateView inflates the layout. findView then looks up the widgets and loads the stored mode
 * under the PREF_TEST_MODE_DISPLAY_SETTING key through CommonTool, and initView shows it on the
 * radio buttons and wires the listeners. mnDisplayMode is the only shared state: the radio group
 * listener overwrites it on each selection, and the Done click writes it back under the same key
 * before dismissing.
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
import com.dravedex.padkaka.tool.CommonTool;

import java.util.HashMap;
import java.util.Map;

public class DialogExamSetting extends DialogFragment implements
        View.OnClickListener {
    private View view;
    private Button mbtnSettingDone;
    private RadioGroup mrgDisplay;
    private RadioButton mrbDisplayMode1;
    private RadioButton mrbDisplayMode2;
    private RadioButton mrbDisplayMode3;
    private RadioButton mrbDisplayMode4;
    /**
     * Current mode, set to 1 to 4 by the radio listener; until the user picks a button it holds
     * whatever value was loaded from the preferences.
     */
    private int mnDisplayMode;

    /**
     * Builds the dialog without a frame; callers show it through the returned instance.
     */
    public static DialogExamSetting newInstance() {
        DialogExamSetting fragment = new DialogExamSetting();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogfragment_exam_mode_setting,
                container);
        // findView must run first, because initView uses the widgets and the loaded mode that
        // findView sets.
        findView();
        initView();
        return view;

    }

    private void findView() {
        mbtnSettingDone = (Button) view.findViewById(R.id.button_setting_done);
        mrgDisplay = (RadioGroup) view.findViewById(R.id.radiogroup_display);
        mrbDisplayMode1 = (RadioButton) view.findViewById(R.id.rb_mode1);
        mrbDisplayMode2 = (RadioButton) view.findViewById(R.id.rb_mode2);
        mrbDisplayMode3 = (RadioButton) view.findViewById(R.id.rb_mode3);
        mrbDisplayMode4 = (RadioButton) view.findViewById(R.id.rb_mode4);
        mnDisplayMode = CommonTool.readCardModeSettingPref(getActivity(),
                "PREF_TEST_MODE_DISPLAY_SETTING");
    }

    private void initView() {
        mbtnSettingDone.setOnClickListener(this);
        // The stored button is checked before the listener is attached, so this first check does
        // not pass through the listener and mnDisplayMode keeps the loaded value.
        setSetting();
        mrgDisplay
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rg, int nIndex) {
                        // nIndex is the id of the newly checked button, so tapping rb_mode3 sets
                        // mode 3; any other id, such as -1 when the group is cleared, leaves the
                        // mode unchanged.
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
                            case R.id.rb_mode4:
                                mnDisplayMode = 4;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void setSetting() {
        // A stored value outside 1 to 4, such as 0, shows the first button as checked.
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
            case 4:
                mrbDisplayMode4.setChecked(true);
                break;
            default:
                mrbDisplayMode1.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved until Done is pressed; closing the dialog any other way drops the
        // selection.
        if (v == mbtnSettingDone) {
            // Example: the stored value is 3, the user taps rb_mode2, and Done writes a map
            // holding 2 under this key.
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("PREF_TEST_MODE_DISPLAY_SETTING", mnDisplayMode);
            CommonTool.writeCardModeSettingPref(getActivity(), map);
            this.dismiss();
        }
    }
}
