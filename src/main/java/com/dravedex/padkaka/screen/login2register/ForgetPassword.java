/*
 * Lets a user ask for a password reset e-mail. onCreateView inflates the layout and then calls
 * install, which finds the e-mail field and makes this fragment the send button's click listener.
 * A click checks the typed address on the device, then sends it through apiTool.Forget. A status
 * of 200 in the returned ItemBase opens a success dialog whose OK button swaps this screen for
 * FragmentLogin. Any other status, a failure that carries a response, or an address that fails the
 * local check all end in the same not-found dialog.
 */
package com.dravedex.padkaka.screen.login2register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemBase;
import com.dravedex.padkaka.tool.CommonTool;

public class ForgetPassword extends BaseAppFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, kept so install can look up child views; it is null until
     * onCreateView assigns it.
     */
    private View view;
    private View bt_send;
    private EditText et_email;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("忘記密碼");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgetpassword, container, false);

        // install reads view, so it must run after the assignment above.
        install();

        return view;
    }


    protected void install() {

        et_email = (EditText) view.findViewById(R.id.et_email);

        bt_send = view.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(this);

    }

    public void onClick(View v) {

        hideKeyboard();
        // This checks the address format only on the device; a well-formed address the server
        // rejects still reaches the error dialog through the status check in callback.
        if (CommonTool.isEmailValid(et_email.getText().toString())) {
            apiTool.Forget(et_email.getText().toString(), new Callback() {
                @Override
                public void initCallback() {
                    showLoading();
                }

                @Override
                public void callback(Object o) {
                    // The base Callback handling runs first, then this branches on the server
                    // status carried by the response.
                    super.callback(o);
                    // The cast assumes the response is an ItemBase, and 200 is the only success
                    // value; for example, 404 or 500 both fall through to the not-found dialog.
                    if (((ItemBase) o).getStatus() == 200) {
                        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle(R.string.reminder)
                                .setMessage(R.string.email_success)
                                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Returns to the login screen once the user acknowledges
                                        // that the e-mail was sent.
                                        ReplaceFragment(new FragmentLogin());
                                    }
                                }).show();

                    } else {
                        show_Email_Error();
                    }
                }

                @Override
                public void onFail() {
                    super.onFail();

                }

                @Override
                public void onFail(Object o) {
                    // A failure that carries a response object goes through callback, so its
                    // status is checked the same way; the no-argument onFail above shows no
                    // dialog.
                    callback(o);
                }
            });

        } else {
            // With a locally invalid address no request is sent, and the same not-found message
            // appears.
            show_Email_Error();
        }
    }

    /**
     * Invalid input and non-200 responses share this dialog, so the user sees one message for
     * both.
     */
    protected void show_Email_Error() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.email_forget_register_not_found)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
