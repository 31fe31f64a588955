/*
 * Connects each screen to its host activity and supplies shared UI helpers. onAttach casts the
 * host to three callback interfaces, so navigation and background changes are delegated to the
 * activity. The card checks W1 to W6 return true when the check passes; otherwise they show an
 * alert stored in mAltDialog and return false, and W2 always takes the alert path. A login
 * receiver is registered only between onStart and onStop. Download requests leave the fragment as
 * broadcasts with the action DOWNLOAD_ACTIVE.
 */
package com.dravedex.padkaka.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.callback.iBackgroundSetting;
import com.dravedex.padkaka.callback.iFragmentTransactionListener;
import com.dravedex.padkaka.callback.iOnTaskCompleted;
import com.dravedex.padkaka.http.api.ApiTool;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.cardBox.CardBox;
import com.dravedex.padkaka.screen.login2register.FragmentLogin;
import com.dravedex.padkaka.screen.record.StatisticsPager;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.screen.setting.AppSetting;
import com.dravedex.padkaka.tool.CommonTool;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.dravedex.padkaka.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppFragment extends Fragment {

    private ReceiverLogin receiver_login;
    protected AlertDialog mAltDialog;
    private android.widget.Toast toast;
    /**
     * Set to the host activity in onAttach, so setMainBg only works once the fragment is attached.
     */
    public iBackgroundSetting main_bg_setting;

    protected ApiTool apiTool;
    /**
     * Set in onAttach. The navigation wrappers below check it for null, so calls made before
     * attachment are dropped.
     */
    public iFragmentTransactionListener fragmentTransactionListener;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If any of the three casts fails, attachment is aborted, so the host activity must
        // implement all three interfaces.
        try {

            onTaskCompleted = (iOnTaskCompleted) context;
            main_bg_setting = (iBackgroundSetting) context;
            fragmentTransactionListener = (iFragmentTransactionListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onCreate follows onAttach in the fragment
        // lifecycle.
        alertDialog = new LoadingDialog(getActivity());
        receiver_login=new ReceiverLogin();
        apiTool = new ApiTool(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregistration in onStop, so login broadcasts reach the fragment only
        // while it is started.
        if(getActivity()!=null)
            getActivity().registerReceiver(receiver_login,new IntentFilter("ACTION_LOGIN"));
    }




    @Override
    public void onResume() {
        super.onResume();

        // Calls the subclass's setScreenName hook every time the fragment resumes.
        setScreenName();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(getActivity()!=null)
            getActivity().unregisterReceiver(receiver_login);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog so it does not stay on screen after this fragment's views are
        // gone.
        cancelLoading();
    }

    public static void setScanView(final View rootView, final ZXingScannerView mScannerView) {
        setScanView(rootView, mScannerView, false);
    }

    public static void setScanView(final View rootView, final ZXingScannerView mScannerView, final boolean isFullScreen) {
        setScanView(rootView, mScannerView, isFullScreen, false);

    }
    /**
     * Sizes the scanner view from the root view's measured size just before the first draw, when
     * measurements exist. For a 1080 x 1920 px root, the default case gives 756 x 1056. Full
     * screen gives 766 x 960, and full screen with isTest gives 766 x 921, because the int cast
     * truncates.
     */
    public static void setScanView(final View rootView, final ZXingScannerView mScannerView, final boolean isFullScreen, final boolean isTest) {
        rootView.getViewTreeObserver().
                addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Remove after the first run so it doesn't fire forever
                                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Reuses the scanner's existing params object, so the scanner must
                                // already have LayoutParams from its parent layout.
                                ViewGroup.LayoutParams layoutParams = mScannerView.getLayoutParams();
                                if (isFullScreen) {

                                    if(isTest){
                                        layoutParams.width = (int)(rootView.getMeasuredWidth() * 0.71);
                                        layoutParams.height = (int)(rootView.getMeasuredHeight() * 0.48);
                                    } else {
                                        layoutParams.width = (int)(rootView.getMeasuredWidth() * 0.71);
                                        layoutParams.height = (int)(rootView.getMeasuredHeight() * 0.5);
                                    }

                                } else {
                                    layoutParams.width = (int)(rootView.getMeasuredWidth() * 0.7);
                                    layoutParams.height = (int)(rootView.getMeasuredHeight() * 0.55);
                                }


                                mScannerView.setLayoutParams(layoutParams);

                                // Returning true lets the pending draw go ahead with the new size.
                                return true;

                            }
                        });
    }


    protected void setMainBg(int resId) {
        main_bg_setting.setBackground(resId);
    }

    protected void setArialTextView(TextView textView) {
        Typeface face;
        face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arial.ttf");
        textView.setTypeface(face);
    }

    /**
     * Sends the card ids as a DOWNLOAD_ACTIVE broadcast, with a DOWNLOAD_TYPE value that differs
     * from the "MP4" used by the requests below.
     */
    protected void DownLoadActiveCard(ArrayList<String> id_arrayList) {
        Intent downloadInitActiveCardVideo = new Intent();
        downloadInitActiveCardVideo.putExtra("DOWNLOAD_ARRAYLIST", id_arrayList);
        downloadInitActiveCardVideo.putExtra("DOWNLOAD_TYPE", "XDDDD");
        downloadInitActiveCardVideo.setAction("DOWNLOAD_ACTIVE");
        getActivity().sendBroadcast(downloadInitActiveCardVideo);
    }

    /**
     * down loading MP4
     */
    protected void DownLoadCardMp4(List<Card> myCartList) {

        ArrayList<String> downloadVideoList = new ArrayList<>();
        ArrayList<String> downloadBoxNumberList = new ArrayList<>();

        // Builds two parallel lists in which index i of both belongs to the same card, pairing
        // each video with its box number.
        for (int i = 0; i < myCartList.size(); i++) {

            String currentBoxNumber   = myCartList.get(i).getCard_box_number();
            String currentCardNumber  = myCartList.get(i).getCard_number();
            String cardVideo = myCartList.get(i).getCard_video();

            // Any video URL containing the first host prefix is rewritten to the second before it
            // is queued.
            if(cardVideo.contains("http://staging.example")){
                cardVideo = cardVideo.replace("http://staging.example", "http://media.example");
            }

            downloadVideoList.add(cardVideo);
            downloadBoxNumberList.add(currentBoxNumber);
        }

        // An empty list sends no broadcast at all.
        if (myCartList.size() > 0) {

            Intent downloadCardMP4Intent = new Intent();
            downloadCardMP4Intent.putExtra("DOWNLOAD_ARRAYLIST", downloadVideoList);
            downloadCardMP4Intent.putExtra("DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST", downloadBoxNumberList);
            downloadCardMP4Intent.putExtra("DOWNLOAD_TYPE", "MP4");
            downloadCardMP4Intent.setAction("DOWNLOAD_ACTIVE");
            getActivity().sendBroadcast(downloadCardMP4Intent);

        }
    }

    /**
     * Single-card form of the request above. It sends the video URL as stored, without the host
     * rewrite, and always broadcasts.
     */
    protected void DownLoadCardMp4(Card myCart) {

        ArrayList<String> downloadVideoList = new ArrayList<>();
        ArrayList<String> downloadBoxNumberList = new ArrayList<>();

            String currentBoxNumber   = myCart.getCard_box_number();
            String cardVideo = myCart.getCard_video();

            downloadVideoList.add(cardVideo);
            downloadBoxNumberList.add(currentBoxNumber);

        Intent downloadCardMP4Intent = new Intent();
        downloadCardMP4Intent.putExtra("DOWNLOAD_ARRAYLIST", downloadVideoList);
        downloadCardMP4Intent.putExtra("DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST", downloadBoxNumberList);
        downloadCardMP4Intent.putExtra("DOWNLOAD_TYPE", "MP4");
        downloadCardMP4Intent.setAction("DOWNLOAD_ACTIVE");
        getActivity().sendBroadcast(downloadCardMP4Intent);
    }



    /**
     * W1卡片:拒絕開啟
     */
    protected boolean W1CardVerify(Card object) {
        // Passes when the device is online, or when the card's video already exists under
        // BaseConfig.DIR_MEDIA/card_stream/ with the name from getCard_video(). Otherwise an alert
        // is shown.
        if (CommonTool.isNetworkConnected(getActivity()) || new File(BaseConfig.DIR_MEDIA + "/card_stream/" + object.getCard_video()).exists()) {
            return true;
        } else {

            // Any alert still open is closed before mAltDialog is overwritten, so at most one of
            // these alerts is visible.
            if (mAltDialog != null && mAltDialog.isShowing()) mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w1_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;
        }

    }


    /**
     * W2 卡片:將開啟W2卡使用權限
     */
    protected boolean W2CardVerify(Card object) {


        // Shows the alert and returns false for any card. The positive button makes AppSetting the
        // new root screen through ReplaceFragment.
        mAltDialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.w2_verify_card_alert_title)
                .setPositiveButton(R.string.bt_w2_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSetting appSetting = new AppSetting();
                        ReplaceFragment(appSetting);
                    }
                })
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mAltDialog.show();

        return false;
    }

    /**
     * W3卡片:無法開啟
     ** */
    protected boolean W3CardVerify(Card object) {
        // Only a null card fails. The positive button pushes ActiveCode when a login is stored,
        // otherwise FragmentLogin, both with a back-stack entry.
        if (object == null) {
            if (mAltDialog != null && mAltDialog.isShowing()) mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w3_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_actuating, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(EasyDB.isLogin()){
                                ActiveCode activeCode = new ActiveCode();
                                AddFragment(activeCode);
                            }
                            else{
                                FragmentLogin fragmentLogin = new FragmentLogin();
                                AddFragment(fragmentLogin);
                            }
                        }
                    })

                    .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;

        } else
            return true;

    }

    /**
     * W4卡片:不開啟
     */
    protected boolean W4CardVerify(Card object) {

        // Passes only when the card number starts with an uppercase W.
        if (object.getCard_number().startsWith("W")) {
            return true;
        } else {

            if (mAltDialog != null && mAltDialog.isShowing()) mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w4_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;
        }
    }

    /**
     * W5(D/T)
     * 當卡片數達到30張
     ***/
    protected boolean W5CardVerify(List<Card> myCartList, int type) {
        // Fails once the list holds 30 or more cards, so 29 passes and 30 fails. A type of 3
        // selects the w5d message, and any other value selects w5t.
        if (myCartList.size() >= 30) {

            String text = "";
            if (type == 3) {
                text = getString(R.string.w5d_verify);
            } else {
                text = getString(R.string.w5t_verify);
            }

            if (mAltDialog != null && mAltDialog.isShowing()) mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(text)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * W6卡片驗證
     ***/
    protected boolean W6CardVerify(String cardNumber) {
        // Passes only when the number ends with "KA", matched case-sensitively.
        if (cardNumber.endsWith("KA")) {
            return true;
        } else {
            if (mAltDialog != null && mAltDialog.isShowing()) mAltDialog.dismiss();
            mAltDialog = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w6_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;

        }
    }

    /**
     * Stores the choice under the lowercase keys "lang" and "country". It then relaunches the
     * app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above it in the
     * task.
     */
    protected void setLang(String lang, String country) {

        EasyDB.putString("lang", lang);
        EasyDB.putString("country", country);


        PackageManager pm = getActivity().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }


    /**
     * Shows the same message as W1CardVerify when the device is offline, and returns false.
     */
    protected boolean checkNetWork() {
        if (!CommonTool.isNetworkConnected(getActivity())) {

            if (mAltDialog != null && mAltDialog.isShowing())
                mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w1_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;
        } else
            return true;
    }

    /**
     * Same network check as checkNetWork, differing only in the message shown.
     */
    protected boolean checkNetWork_wd() {
        if (!CommonTool.isNetworkConnected(getActivity())) {

            if (mAltDialog != null && mAltDialog.isShowing())
                mAltDialog.dismiss();

            mAltDialog = new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.reminder)
                    .setMessage(R.string.w1d_verify_card_alert_title)
                    .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAltDialog.show();
            return false;
        } else
            return true;
    }

    /**
     * The package number reaches StatisticsPager as its CARD_PACKAGE_NUMBER argument, and the
     * pager is pushed with a back-stack entry.
     */
    protected void enterCardList(String package_number) {
        Bundle bundle = new Bundle();
        bundle.putString("CARD_PACKAGE_NUMBER", package_number);
        StatisticsPager statisticsPager = new StatisticsPager();
        statisticsPager.setArguments(bundle);
        AddFragment(statisticsPager);
    }

    protected void show_No_Network_Dialog_Login() {
        // This dialog and the register one below are not kept in mAltDialog, so the card checks
        // never close them.
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.login_connect_fail_message_dialog)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    protected void show_No_Network_Dialog_Register() {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.register_no_network_message_dialog)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * As an inner class, it uses the enclosing fragment's onTaskCompleted and navigation. On each
     * ACTION_LOGIN broadcast it acts only if EasyDB reports a login. It then asks the host to
     * update the cards and makes CardBox the root screen.
     */
    public class ReceiverLogin extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(EasyDB.isLogin()){

                onTaskCompleted.UpdateCard();
                ReplaceFragment(new CardBox());
            }
        }
    }

    /**
     * Set to the host activity in onAttach. ReceiverLogin calls it after a login broadcast.
     */
    public iOnTaskCompleted onTaskCompleted;


    /**
     * The lookup's only use is as a yes/no answer: success means installed, and
     * NameNotFoundException means not installed.
     */
    protected boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }

    }


    /**
     * These wrappers forward to the host activity, which performs the actual transaction in its
     * own container.
     */
    protected void AddFragment(Fragment fragment, Bundle bundle) {
        if (fragmentTransactionListener != null) {
            fragmentTransactionListener.AddFragment(fragment, bundle);
        }
    }

    protected void AddFragment(Fragment fragment) {
        if (fragmentTransactionListener != null) {
            fragmentTransactionListener.AddFragment(fragment);
        }
    }

    protected void ReplaceFragment(Fragment fragment, Bundle bundle) {
        if (fragmentTransactionListener != null) {
            fragmentTransactionListener.ReplaceFragment(fragment, bundle);
        }
    }

    protected void ReplaceFragment(Fragment fragment) {
        if (fragmentTransactionListener != null) {
            fragmentTransactionListener.ReplaceFragment(fragment);
        }
    }

    protected abstract void setScreenName();

    /**
     * Created in onCreate and null before that, which is why showLoading and cancelLoading check
     * it.
     */
    private AlertDialog alertDialog;

    protected void showLoading() {
        showLoading(false);
    }

    /**
     * Skips when the dialog is missing or already showing. Unless forced_show is set, a new
     * Handler queues a dismiss 10000 ms later. No reference to that Handler is kept, so
     * cancelLoading does not remove the queued dismiss, and the dismiss acts only if the dialog is
     * still showing at that moment.
     */
    protected void showLoading(boolean forced_show) {
        if (alertDialog != null && alertDialog.isShowing() == false) {
            alertDialog.show();
            if (!forced_show) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                }, 10000);
            }
        }
    }


    protected void cancelLoading() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    // 把輸入鍵盤關閉
    protected void hideKeyboard() {

        // The window token comes from the fragment's view, so without a view there is nothing to
        // hide the keyboard from.
        if (getView() == null) {
            return;
        }

        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The isActive check skips the call when the input method is not active.
            if (imm != null && imm.isActive())
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    // 先取消前一個 Toast 再顯示新的
    protected void showToast(CharSequence message) {
        showToast(message, false);
    }

    /**
     * Cancelling the previous toast keeps messages from queueing up behind each other. isTimeShort
     * picks LENGTH_SHORT; otherwise LENGTH_LONG is used, which is what the one-argument form
     * passes.
     */
    protected void showToast(CharSequence message, boolean isTimeShort) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), message, isTimeShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

    public boolean onBackPressed() {
        return false;
    }



}
