/*
 * Shows a title and body text given by the caller and closes when the accept button is tapped. The
 * caller must set arguments holding strings under title and content before the dialog is shown,
 * because onCreateView reads them without any check.
 */
package com.dravedex.padkaka.screen.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravedex.padkaka.R;

public class DialogTermOfUse extends DialogFragment {

    private TextView tv_title;
    private TextView tv_content;
    private Button bt_done;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog is built: no title bar and
        // the custom dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Fragment_Custom );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        view = inflater.inflate(R.layout.fragment_dialog_term_of_use, container, false);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title.setText(getArguments().getString("title"));
        tv_content.setText(getArguments().getString("content"));
        bt_done = (Button) view.findViewById(R.id.bt_done);
        // The button label is always set to the accept string, whatever the layout declares.
        bt_done.setText(R.string.accept);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
