/*
 * Applies a stored locale before subclasses build their views, owns a loading dialog that
 * dismisses itself after a delay, and performs fragment transactions for its fragments through
 * iFragmentTransactionListener. onCreate must run first, because it creates the dialog and the
 * ApiTool that later calls use. Fragment navigation works only after a subclass calls
 * setContainerId.
 */
package com.dravedex.padkaka.base;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.callback.iFragmentTransactionListener;
import com.dravedex.padkaka.http.api.ApiTool;
import com.dravedex.padkaka.widget.dialog.LoadingDialog;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements iFragmentTransactionListener{


    private AlertDialog alertDialog;
    private Handler loadingHandler = new Handler();
    protected ApiTool apiTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before subclasses inflate their layouts, so their resources resolve in the chosen
        // locale.
        switchLanguage();

        alertDialog = new LoadingDialog(this);

        apiTool = new ApiTool(this);
    }

    protected void switchLanguage() {
        // A non-empty COUNTRY value forces the app locale. When COUNTRY is empty, the device
        // locale is left alone and its country is only mapped into LANG: a device country of KR
        // stores "ko", and FR stores "en".
        if (!EasyDB.getString("COUNTRY").equals("")) {
            Resources res = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            conf.locale = getLocaleLanguage();
            res.updateConfiguration(conf, dm);
        } else {

            Locale loc = getResources().getConfiguration().locale;

            if (loc.getCountry().equals("TW")) {
                EasyDB.putString("LANG", "tw");
            } else if (loc.getCountry().equals("CN")) {
                EasyDB.putString("LANG", "cn");
            } else if (loc.getCountry().equals("JP")) {
                EasyDB.putString("LANG", "jp");
            } else if (loc.getCountry().equals("KR")) {
                EasyDB.putString("LANG", "ko");
            } else {
                EasyDB.putString("LANG", "en");
            }
        }
    }

    /**
     * Matches the stored COUNTRY value exactly, including case, against "TW", "CN", "ja", "en" and
     * "ko". Any other value falls back to English.
     */
    private Locale getLocaleLanguage() {

        String lang = EasyDB.getString("COUNTRY");
        if (lang.equals("TW")) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (lang.equals("CN")) {
            return Locale.SIMPLIFIED_CHINESE;

        } else if (lang.equals("ja")) {
            return Locale.JAPANESE;
        } else if (lang.equals("en")) {
            return Locale.ENGLISH;
        } else if (lang.equals("ko")) {

            return Locale.KOREA;
        } else {
            return Locale.ENGLISH;
        }
    }

    protected void setArialTextView(TextView textView) {
        Typeface face;
        // Loads the font from assets on every call, so the file must exist at this asset path.
        face = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        textView.setTypeface(face);
    }

    protected void showLoading() {
        showLoading(false);
    }
    /**
     * Does nothing if the dialog is already showing. Without forced_show, the dialog closes itself
     * after 10000 ms (10 s). With forced_show, it stays until cancelLoading.
     */
    protected void showLoading(boolean forced_show) {
        if (alertDialog.isShowing() == false){
            alertDialog.show();
            if (!forced_show) {
                loadingHandler.postDelayed(new Runnable() {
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
        // Drops the queued auto-dismiss first, so it cannot fire after a later showLoading and
        // close that new dialog early.
        loadingHandler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /**
     * A value of -1 means no container has been set, and both fragment methods then return without
     * doing anything.
     */
    protected int containerId = -1;

    protected void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void AddFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        AddFragment(fragment);
    }

    @Override
    public void AddFragment(Fragment fragment) {
        if (containerId == -1) {
            return;
        }

        // Records the change on the back stack so that back returns to the previous screen.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, "main")
                .addToBackStack("main_interface")
                .commitAllowingStateLoss();
    }


    @Override
    public void ReplaceFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        ReplaceFragment(fragment);
    }

    @Override
    public void ReplaceFragment(Fragment fragment) {
        if (containerId == -1) {
            return;
        }
        // Clearing the stack first makes the new fragment the root, so back no longer returns to
        // earlier screens.
        PopAllBackStack();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, "main")
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }


    @Override
    public void PopBackStack() {
        getSupportFragmentManager().popBackStack();
    }


    @Override
    public void PopAllBackStack() {

        // popBackStack is queued rather than run at once, so the count and indices read here still
        // describe the original stack. Popping entry 0 inclusive already removes every entry above
        // it.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            int id = getSupportFragmentManager().getBackStackEntryAt(i).getId();
            getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
