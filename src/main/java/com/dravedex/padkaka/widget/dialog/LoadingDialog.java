/*
 * An AlertDialog whose only content is an indeterminate ProgressBar, shown while work is pending.
 */
package com.dravedex.padkaka.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
    }
}
