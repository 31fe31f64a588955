/*
 * Registration screen that validates an e-mail and a repeated password, or starts a social
 * sign-up, and passes the request to the host activity through iOnAccountComplete. The result
 * comes back as an ACTION_REGISTER broadcast. The inner Receiver_Register handles it; it is
 * registered with the activity in onCreateView and unregistered in onDestroyView. A response with
 * a password opens a confirm-your-e-mail dialog that returns to FragmentLogin with the account
 * pre-filled. A response with a social id opens CardBox instead. Each time the view is created, a
 * terms-of-use dialog that cannot be cancelled is shown first.
 */
package com.dravedex.padkaka.screen.login2register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.dravedex.padkaka.screen.cardBox.CardBox;
import com.dravedex.padkaka.screen.dialog.DialogTermOfUse;
import com.dravedex.padkaka.tool.CommonTool;

import java.util.HashMap;

public class FragmentRegister extends BaseAppFragment implements View.OnClickListener {

    /**
     * Created in onCreateView and removed in onDestroyView, so it listens only while the view
     * exists.
     */
    private Receiver_Register receiver_register;
    /**
     * Host activity captured in onAttach; every register and social path calls it.
     */
    private iOnAccountComplete onAccountComplete;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password_1)
    EditText etPassword1;
    @BindView(R.id.et_password)
    EditText etPassword;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAccountComplete = (iOnAccountComplete) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        setMainBg(R.drawable.bg_2);

        receiver_register = new Receiver_Register();
        // Registered on the activity rather than the fragment, so the same instance must be
        // unregistered in onDestroyView or the activity keeps this fragment alive.
        getActivity().registerReceiver(receiver_register, new IntentFilter("ACTION_REGISTER"));
        // Runs each time the view is created, so the terms dialog reappears whenever the view is
        // recreated.
        registerTerm();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver_register);
    }

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("註冊頁面");
    }

    /**
     * The checks run in order, e-mail format first and then the password match, and only the first
     * failure shows a dialog. Example: a valid address with passwords "abc" and "abd" shows
     * toast_password_equal.
     */
    private void RegisterWithEmail() {
        String accountStr = etAccount.getText().toString();
        String passwordStr = etPassword.getText().toString();
        String password1Str = etPassword1.getText().toString();

        if (!CommonTool.isEmailValid(accountStr)) {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.toast_email)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        } else if (!passwordStr.equals(password1Str) || passwordStr.length() == 0) {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.toast_password_equal)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // The fields are read again rather than taken from the locals; the five empty strings
            // fill the remaining Register parameters.
            onAccountComplete.Register(etAccount.getText().toString(), etPassword.getText().toString(), "", "", "", "", "");
        }
    }

    /**
     * bt_register here is the submit button, unlike the login screen, where the same id only
     * navigates to this screen.
     */
    @OnClick({R.id.bt_register, R.id.iv_fb, R.id.iv_twitter, R.id.iv_wechat})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_register:
                if (CommonTool.isNetworkConnected(getActivity())) {
                    RegisterWithEmail();
                } else {
                    show_No_Network_Dialog_Register();
                }
                break;

            case R.id.iv_fb:
                if (CommonTool.isNetworkConnected(getActivity())) {
                    onAccountComplete.FacebookLogin();
                } else {
                    show_No_Network_Dialog_Register();
                }
                break;

            case R.id.iv_twitter:
                // Only connectivity gates this path.
                if (CommonTool.isNetworkConnected(getActivity()))
                    onAccountComplete.TwitterLogin();
                else
                    show_No_Network_Dialog_Register();
                break;

            case R.id.iv_wechat:

                // The package check comes before the connectivity check, so a missing WeChat app
                // shows the toast even when offline.
                if (isPackageInstalled("com.tencent.mm", getActivity().getPackageManager())) {
                    if (CommonTool.isNetworkConnected(getActivity())) {
                        onAccountComplete.WeChatLogin();
                    } else {
                        show_No_Network_Dialog_Register();
                    }
                } else {
                    showToast("未安裝wechat");
                }

                break;
        }

    }


    /**
     * An inner class, so it can reach the fragment's showToast, ReplaceFragment and etAccount. It
     * expects a HashMap under ACTION_REGISTER_RESPONSE with the password and all three id keys
     * present. These are checked in the order password, twitter, facebook, wechat, and the first
     * non-empty one decides the next screen. Example: password "" with facebook_id "123" opens
     * CardBox; if all are empty, nothing happens after the toast.
     */
    public class Receiver_Register extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears on every broadcast, before the response is inspected.
            showToast("註冊成功");
            HashMap<String, String> ACTION_REGISTER_RESPONSE = (HashMap<String, String>) intent.getSerializableExtra("ACTION_REGISTER_RESPONSE");
            String account = ACTION_REGISTER_RESPONSE.get("account");
            String password = ACTION_REGISTER_RESPONSE.get("password");
            String facebook_id = ACTION_REGISTER_RESPONSE.get("facebook_id");
            String twitter_id = ACTION_REGISTER_RESPONSE.get("twitter_id");
            String wechat_id = ACTION_REGISTER_RESPONSE.get("wechat_id");

            // A password means an e-mail registration, which must be confirmed before logging in
            if (password.length() > 0) {
                ShowEmailCheckDialog();
            } else if (twitter_id.length() > 0) {
                ReplaceFragment(new CardBox());
            } else if (facebook_id.length() > 0) {
                ReplaceFragment(new CardBox());
            } else if (wechat_id.length() > 0) {
                ReplaceFragment(new CardBox());
            }
        }
    }

    /**
     * The dialog has only a negative button. At click time it takes the address from etAccount,
     * not from the broadcast, and hands it to FragmentLogin under REGISTER_EMAIL.
     */
    private void ShowEmailCheckDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.email_check_dialog)
                .setNegativeButton(R.string.bt_setting_login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentLogin fragmentLogin = new FragmentLogin();
                        Bundle bundle = new Bundle();
                        // This key must match the one FragmentLogin reads in onCreateView to
                        // pre-fill the account.
                        bundle.putString("REGISTER_EMAIL", etAccount.getText().toString());
                        fragmentLogin.setArguments(bundle);
                        ReplaceFragment(fragmentLogin);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows DialogTermOfUse as a child fragment, with its title and content in the arguments;
     * setCancelable(false) stops back presses and outside taps from closing it.
     */
    private void registerTerm() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.terms_of_use));
        bundle.putString("content", getString(R.string.register_description));

        DialogTermOfUse f = new DialogTermOfUse();
        f.setArguments(bundle);
        f.setCancelable(false);
        if (getChildFragmentManager() != null) {
            // The empty tag means the dialog cannot be found by tag later.
            f.show(getChildFragmentManager(), "");
        }
    }


}
