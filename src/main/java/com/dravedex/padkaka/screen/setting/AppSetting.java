/*
 * Runs the settings screen: onCreateView inflates the layout, binds the view fields with
 * ButterKnife, shows the version label and then calls initView. initView picks the logged-in or
 * logged-out panel from EasyDB.isLogin() and sizes the dog image after the first layout pass.
 * Every tap on a bound view goes through the single onClick switch. That switch either swaps in
 * another fragment through ReplaceFragment, opens a dialog fragment on the child fragment manager,
 * or builds an AlertDialog directly. The login state is read only while the view is being created,
 * so the panel changes only when the view is created again.
 */
package com.dravedex.padkaka.screen.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.BuildConfig;
import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.dialog.DialogLanguage;
import com.dravedex.padkaka.screen.dialog.DialogWifi;
import com.dravedex.padkaka.screen.login2register.FragmentLogin;
import com.dravedex.padkaka.screen.login2register.FragmentRegister;
import com.dravedex.padkaka.screen.member.userDetail;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.tool.CommonTool;

public class AppSetting extends BaseAppFragment {
    /**
     * The thirteen view fields below are filled by ButterKnife.bind in onCreateView and set back
     * to null by AppSetting_ViewBinding.unbind, so they are null before binding and after
     * unbinding.
     */
    @BindView(R.id.bt_actuating)
    Button btActuating;
    @BindView(R.id.bt_member)
    Button btMember;
    @BindView(R.id.bt_network)
    Button btNetwork;
    @BindView(R.id.bt_lang)
    Button btLang;
    @BindView(R.id.bt_reset)
    Button btReset;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_lang2)
    Button btLang2;
    @BindView(R.id.ll_not_login)
    LinearLayout llNotLogin;
    @BindView(R.id.tv_contact_us)
    TextView tvContactUs;
    @BindView(R.id.iv_dog)
    ImageView ivDog;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("設定頁面");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container only supplies the layout params.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before tvVersion and initView below, which both read the bound fields.
        ButterKnife.bind(this, view);
        setMainBg(R.drawable.bg_setting);

        // The version label is the build's version name, e.g. "CN 1.5.7"; it is not read from the
        // installed package.
        tvVersion.setText(BuildConfig.VERSION_NAME);

        initView();
        return view;
    }

    /**
     * Exactly one of the two panels is visible; GONE rather than INVISIBLE lets the hidden panel
     * take no space.
     */
    private void showLoginView() {
        if (EasyDB.isLogin()) {
            llNotLogin.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
        } else {
            llNotLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
        }
    }

    private void initView() {

        showLoginView();

        // The size is set inside a global layout callback because the image's layout params are
        // adjusted only once the view has been laid out in the window.
        ivDog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ViewGroup.LayoutParams params = ivDog.getLayoutParams();

                // getActivity() is null once the fragment is detached; the resize is then skipped,
                // but the listener is still removed below, so it never retries.
                if (getActivity() != null) {

                    // Taking the longer side keeps the image the same size in portrait and
                    // landscape, e.g. 1080x1920 and 1920x1080 both give 1920, and 1920 / 6 = 320
                    // px.
                    params.width = CommonTool.getScreenWidth(getActivity()) > CommonTool.getScreenHeight(getActivity()) ? CommonTool.getScreenWidth(getActivity()) : CommonTool.getScreenHeight(getActivity());  // 螢幕長邊
                    params.width = params.width / 6;    // 寬度等於螢幕長邊的 1/6

                    // setLayoutParams asks for another layout pass, which would call this callback
                    // again if it were not removed right after.
                    ivDog.setLayoutParams(params);
                }

                ivDog.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

    }

    /**
     * The "yes" label sits in the negative-button slot and "cancel" in the positive one, so
     * Card.Reset runs only from the negative button; either choice dismisses the dialog.
     */
    private void resetDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.reset_dialog_content)
                .setNegativeButton(R.string.bt_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Card.Reset();
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The dialog body is a TextView built in code with fixed, centred contact text, and the only
     * button dismisses it.
     */
    protected void contractUsDialog() {
        TextView textView = new TextView(getActivity());
        textView.setTextAppearance(getContext(), R.style.TextAppearanceMediun);
        textView.setText("www.demoapp.example\n\nservice@demoapp.example\n\nDemo Studio Co.,Ltd.");
        textView.setGravity(Gravity.CENTER);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setView(textView)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Single handler for the ten listed ids; iv_dog is listed but has no case, so tapping the
     * image falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_dog,
            R.id.bt_actuating,
            R.id.bt_reset,
            R.id.tv_contact_us,
            R.id.bt_member,
            R.id.bt_network,
            R.id.bt_lang,
            R.id.bt_login,
            R.id.bt_register,
            R.id.bt_lang2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_actuating:
                ReplaceFragment(new ActiveCode());
                break;
            case R.id.bt_reset:
                resetDialog();
                break;
            case R.id.bt_member:
                ReplaceFragment(new userDetail());
                break;
            case R.id.bt_network:
                // Using the child fragment manager ties the dialog's lifetime to this fragment;
                // the tag is empty.
                DialogWifi.newInstance().show(getChildFragmentManager(), "");
                break;
            // Each login panel has its own language button, and both open the same dialog.
            case R.id.bt_lang:
            case R.id.bt_lang2:
                DialogLanguage.newInstance().show(getChildFragmentManager(), "");
                break;
            case R.id.bt_register:
                ReplaceFragment(new FragmentRegister());
                break;
            case R.id.bt_login:
                ReplaceFragment(new FragmentLogin());
                break;
            case R.id.tv_contact_us:
                contractUsDialog();
                break;
        }

    }
}
