/*
 * Shows the dialog_first layout full screen over a transparent window and closes it when the
 * cancel button is tapped. As soon as its view is built, it records in EasyDB that the first run
 * is over. ButterKnife.bind fills btCancel and routes the button's click to onClick.
 */
package com.dravedex.padkaka.screen.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;

public class DialogFirst extends DialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.bt_cancel)
    Button btCancel;

    public static DialogFirst newInstance() {
        DialogFirst fragment = new DialogFirst();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty full-size layout is the dialog's first content; the window gets no title, a
        // transparent background and a size that fills the screen.
        RelativeLayout layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_first, container);
        // mark the first run as done
        EasyDB.putBoolean("firstrun", false);
        // The flag is written every time the view is created and before binding, so just showing
        // the dialog clears it even if cancel is never tapped.
        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * Bound to bt_cancel; the click arrives debounced through DialogFirst_ViewBinding.
     */
    @OnClick(R.id.bt_cancel)
    public void onClick() {
        dismiss();
    }
}
