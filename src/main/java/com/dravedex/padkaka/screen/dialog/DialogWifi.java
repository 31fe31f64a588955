/*
 * Shows a checkbox for the SETTING_WIFI flag in EasyDB, which starts checked when no value has
 * been stored yet, and a Done button that only closes the dialog. Each toggle is written to EasyDB
 * at once, so the setting is kept however the dialog is closed.
 */
package com.dravedex.padkaka.screen.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;

public class DialogWifi extends DialogFragment implements
        android.view.View.OnClickListener {
    private View view;
    private Button mbtnDone;
    private TextView tv_description;

    private CheckBox cb_wifi;

    public static DialogWifi newInstance() {
        DialogWifi fragment = new DialogWifi();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogfragment_wifi_setting,
                container);
        install();
        return view;

    }

    private void install() {
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        mbtnDone = (Button) view.findViewById(R.id.imageButton_Done);
        mbtnDone.setOnClickListener(this);

        //set checking
        boolean wifi = EasyDB.getBoolean("SETTING_WIFI",true);
        // The first setChecked happens before the listener is attached, so loading the value does
        // not write it back.
        cb_wifi = (CheckBox) view.findViewById(R.id.cb_wifi);
        cb_wifi.setChecked(wifi);
        cb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                EasyDB.putBoolean("SETTING_WIFI",isChecked);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Done saves nothing, since the checkbox has already stored its state.
        if (v == mbtnDone) {
            this.dismiss();
        }
    }
}
