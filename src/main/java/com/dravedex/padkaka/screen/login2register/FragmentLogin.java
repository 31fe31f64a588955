/*
 * Login screen that collects an account and password, or starts a social login, and hands the
 * actual sign-in to the host activity through iOnAccountComplete. ButterKnife binds the fields and
 * clicks in onCreateView, which also pre-fills the account from a REGISTER_EMAIL argument when
 * there is one. onAttach must run before any click, because every login path calls the activity
 * captured there. Each network-bound action first checks connectivity and shows the no-network
 * dialog when offline. Twitter and WeChat also need their app packages to be installed.
 */
package com.dravedex.padkaka.screen.login2register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.callback.iOnAccountComplete;
import com.dravedex.padkaka.tool.CommonTool;

public class FragmentLogin extends BaseAppFragment implements View.OnClickListener {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Host activity cast in onAttach; a host that does not implement iOnAccountComplete fails
     * there with ClassCastException.
     */
    private iOnAccountComplete onAccountComplete;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("登入頁面");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAccountComplete = (iOnAccountComplete) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        setMainBg(R.drawable.bg_2);

        if (getArguments() != null) {
            // FragmentRegister sets this key after an e-mail registration; when the bundle lacks
            // it, the default "" leaves the field empty.
            String REGISTER_EMAIL = getArguments().getString("REGISTER_EMAIL", "");
            etAccount.setText(REGISTER_EMAIL);
        }

        return view;
    }

    /**
     * Only checks that both fields are non-empty, without validating the format, then passes empty
     * strings for the three remaining Login arguments.
     */
    private void LoginWithEmail() {
        String accountStr = etAccount.getText().toString();
        String passwordStr = etPassword.getText().toString();

        // An empty account or password shows the e-mail error dialog and never reaches the
        // activity.
        if (passwordStr.equals("") || accountStr.equals("")) {
            show_Email_error();
        } else {
            onAccountComplete.Login(accountStr, passwordStr, "", "", "");
        }
    }

    protected void show_Email_error() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.login_email_error)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * A single handler serves all five bound views; FragmentLogin_ViewBinding forwards their
     * clicks here, and the switch picks the action by view id.
     */
    @OnClick({R.id.bt_login, R.id.bt_register, R.id.iv_fb, R.id.iv_twitter, R.id.iv_wechat})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_login:

                // The keyboard is hidden before the network check, so it is gone whichever outcome
                // follows.
                hideKeyboard();
                if (CommonTool.isNetworkConnected(getActivity())) {
                    LoginWithEmail();
                } else {
                    show_No_Network_Dialog_Login();
                }
                break;

            case R.id.bt_register:
                // Moving to the register screen needs no connectivity check here; that screen
                // checks before each of its own requests.
                ReplaceFragment(new FragmentRegister());
                break;

            case R.id.iv_fb:
                if (CommonTool.isNetworkConnected(getActivity())) {
                    onAccountComplete.FacebookLogin();
                } else {
                    show_No_Network_Dialog_Login();
                }
                break;

            case R.id.iv_twitter:
                // The package check comes before the connectivity check, so a missing app shows
                // the toast even when offline.
                if (isPackageInstalled("com.twitter.android", getActivity().getPackageManager())) {
                    if (CommonTool.isNetworkConnected(getActivity())) {
                        onAccountComplete.TwitterLogin();
                    } else {
                        show_No_Network_Dialog_Login();
                    }
                } else {
                    showToast("Twitter not found");
                }
                break;

            case R.id.iv_wechat:
                if (isPackageInstalled("com.tencent.mm", getActivity().getPackageManager())) {
                    if (CommonTool.isNetworkConnected(getActivity())) {
                        onAccountComplete.WeChatLogin();
                    } else {
                        show_No_Network_Dialog_Login();
                    }
                } else {
                    showToast("WeChat not found");
                }
                break;
        }

    }

}
