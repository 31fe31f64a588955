/*
 * Builds a plain AlertDialog with an OK button that only dismisses it.
 */
package com.dravedex.padkaka.screen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.dravedex.padkaka.R;

/**
 * One news item: "title" and "content" from the arguments (CardBox.showNewsDialog).
 */
public class DialogNews extends DialogFragment {

    /**
     * The empty public constructor lets the framework recreate the fragment after a configuration
     * change.
     */
    public DialogNews() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; a missing key gives a null title or
        // message.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("content"))
                .setPositiveButton(R.string.bt_ok, null)
                .create();
    }
}
