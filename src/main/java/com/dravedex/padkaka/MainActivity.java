/*
 * Hosts the main menu and swaps feature fragments into one container. onCreate builds a progress
 * dialog, binds views and caches the logged-in user's account name. It then asks for storage,
 * camera, phone-state and audio permissions, and only when all are held does initial() prepare the
 * storage folders and wire the menu. Each menu listener highlights its entry, then either replaces
 * the fragment or starts the kid-mode activity, whose result can lead back to settings or to the
 * activation screen. Back presses go first to the fragment tagged "main".
 */
package com.dravedex.padkaka;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.base.BaseLoginActivity;
import com.dravedex.padkaka.base.BaseValue;
import com.dravedex.padkaka.callback.iBackgroundSetting;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.screen.Instructions.TeachMovie;
import com.dravedex.padkaka.screen.cardBox.CardBox;
import com.dravedex.padkaka.screen.kidMode.KidModeActivity;
import com.dravedex.padkaka.screen.record.FragmentStatistics;
import com.dravedex.padkaka.screen.scanMode.ActiveCode;
import com.dravedex.padkaka.screen.scanMode.OutsideMode;
import com.dravedex.padkaka.screen.scanMode.SleepMode;
import com.dravedex.padkaka.screen.scanMode.examMode.ExamMode;
import com.dravedex.padkaka.screen.scanMode.flashMode.FlashMode;
import com.dravedex.padkaka.screen.setting.AppSetting;
import com.dravedex.padkaka.tool.CommonTool;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseLoginActivity
        implements iBackgroundSetting,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    private static final int RequestPermissionCode = 1010;
    @BindView(R.id.menu)
    FrameLayout menu;
    @BindView(R.id.main_bg)
    LinearLayout mainBg;
    /**
     * Built once in onCreate and reused; only the four scan-mode menu entries show it.
     */
    private AlertDialog alertDialogProgress;
    private TextView dialogProgressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initProgressDialog();
        // Binding must happen before checkWritePermission, because a granted state calls initial()
        // at once and initial() uses menu.
        ButterKnife.bind(this);
        // Registers top_content with the base class before initial() opens the first fragment.
        setContainerId(R.id.top_content);
        MobileApplication.setScreenName("APP Launcher");

        // Only logged-in users trigger the detail request; the callback casts its result to
        // ItemUserDetail and stores the account under "LoginUserName".
        if (EasyDB.isLogin()) {
            Logger.d(EasyDB.getToken());
            apiTool.userDetail(new com.dravedex.padkaka.callback.Callback() {
                                   @Override
                                   public void callback(Object o) {
                                       EasyDB.putString("LoginUserName", ((ItemUserDetail) o).getData().getAccount());
                                   }
                               }
            );
        }

        // Kept last because, when permissions are already held, it builds the menu right away.
        checkWritePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from kid mode or the system settings screen, not
        // just on first creation.
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        // While logged in, sends the push token stored under "FCM" for deletion; the plain
        // Callback ignores the reply.
        if (EasyDB.isLogin()) {
            apiTool.deleteDeviceToken(EasyDB.getString("FCM"), new com.dravedex.padkaka.callback.Callback());
        }
        super.onDestroy();
    }

    /**
     * Logged-in users get a device login check; everyone else goes to the free card package path.
     */
    protected void checkVersion() {
        if (EasyDB.isLogin()) {
            checkDeviceLoginState();
        } else {
            getFreeCardPackage();
        }
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so only
     * dismissProgressDialog hides it.
     */
    private void initProgressDialog() {
        View view = LinearLayout.inflate(this, R.layout.dialog_progress, null);
        dialogProgressTextView = (TextView) view.findViewById(R.id.tvContent);
        alertDialogProgress = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public void showProgressDialog() {
        dialogProgressTextView.setText("Loading...");
        alertDialogProgress.show();
        // The dialog always closes after 800 ms, whatever the new fragment is doing; the Handler
        // posts to the looper of the UI thread that called it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgressDialog();
            }
        }, 800);
    }

    public void dismissProgressDialog() {
        alertDialogProgress.dismiss();
    }

    /**
     * Runs only after all four permissions are granted. When "firstrun" is absent it counts as
     * true, so the SETTING_WIFI preference is turned on and the whole BaseConfig.DIR tree is
     * deleted before it is rebuilt.
     */
    private void initial() {
        menu.setVisibility(View.VISIBLE);
        if (EasyDB.getBoolean("firstrun", true)) {
            EasyDB.putBoolean("SETTING_WIFI", true);
            CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
        }
        // The parent folder is created before its three subfolders.
        CommonTool.CreateDir(BaseConfig.DIR);
        CommonTool.CreateDir(BaseConfig.DIR_MEDIA);
        CommonTool.CreateDir(BaseConfig.DIR_DATABASE);
        CommonTool.CreateDir(BaseConfig.DIR_RECORD);

        initialMenu();
    }

    /**
     * The entry count comes from the menu_titles array, so BaseValue.IDS must hold at least that
     * many view ids. Entry 0 gets a fixed icon scaled to 90% and its own background, because
     * setAllBackground starts at 1 and never restyles it.
     */
    private void initialMenu() {
        for (int i = 0; i < getResources().getStringArray(R.array.menu_titles).length; i++) {
            View v = findViewById(BaseValue.IDS[i]);
            TextView tv = (TextView) v.findViewById(R.id.tv_menu);
            Button bt = (Button) v.findViewById(R.id.bt);
            if (i == 0) {
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                iv.setImageResource(R.drawable.m0);
                iv.setScaleX(0.9f);
                iv.setScaleY(0.9f);
                v.setBackgroundResource(R.drawable.menu_child_background);
            }
            tv.setText(getResources().getStringArray(R.array.menu_titles)[i]);
            // The listener is keyed by view id, not index, so setMenuClick switches on R.id
            // values.
            bt.setOnClickListener(setMenuClick(BaseValue.IDS[i]));
        }
        // Opens a starting screen by faking a click, which also applies the highlight. The first
        // run opens entry 7 of IDS; later runs open entry 1.
        if (EasyDB.getBoolean("firstrun", true)) {
            ((Button) findViewById(BaseValue.IDS[7]).findViewById(R.id.bt)).performClick();
        } else {
            ((Button) findViewById(BaseValue.IDS[1]).findViewById(R.id.bt)).performClick();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions dispatches from here to onPermissionsGranted or onPermissionsDenied, and
        // to the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a full grant is handled by the annotation re-running
     * checkWritePermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * If any denied permission is marked as never to be asked again, a dialog sends the user to
     * the app settings. Otherwise the activity closes only when write-storage is missing; denying
     * just camera, phone state or audio leaves it open without initial() having run.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有該權限，此應用無法正常工作。打開應用設置界面以修改權限")
                    .setTitle("必須權限")
                    .build()
                    .show();
        } else if (!EasyPermissions.hasPermissions(this, permissions)) {
            finish();
        }

    }

    /**
     * With all four permissions held, initial() runs; otherwise the request is made, and a later
     * full grant calls this method again.
     */
    @AfterPermissionGranted(RequestPermissionCode)
    private void checkWritePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
        };
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initial();
        } else {
            EasyPermissions.requestPermissions(this, "該應用需要讀寫權限", RequestPermissionCode, permissions);
        }

    }

    /**
     * Entry 0 skips highlighting because it opens a separate activity. The four mode screens show
     * the 800 ms progress dialog before their fragment is swapped in.
     */
    protected View.OnClickListener setMenuClick(final int id) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (id != R.id.menu_item_0) {
                    setAllBackground(id);
                }

                switch (id) {
                    case R.id.menu_item_0:
                        enterKidMode();
                        break;
                    case R.id.menu_item_1:
                        enterCardBox();
                        break;
                    case R.id.menu_item_2:
                        showProgressDialog();
                        enterFlashMode();
                        break;
                    case R.id.menu_item_3:
                        showProgressDialog();
                        enterSleepMode();
                        break;
                    case R.id.menu_item_4:
                        showProgressDialog();
                        enterOutdoorMode();
                        break;
                    case R.id.menu_item_5:
                        showProgressDialog();
                        enterExamMode();
                        break;
                    case R.id.menu_item_6:
                        enterRecord();
                        break;
                    case R.id.menu_item_7:
                        enterTeachMovie();
                        break;
                    case R.id.menu_item_8:
                        enterSetting();
                        break;
                }
            }
        };

    }

    /**
     * Resets entries 1 and up to the normal background, light text and the matching
     * BaseValue.DRAWABLES icon, then gives the entry matching id the pressed look. For example,
     * with nine titles and id equal to IDS[3], entries 1, 2 and 4 to 8 look normal and entry 3
     * looks pressed. DRAWABLES and DRAWABLES_PRESS are indexed the same way as IDS.
     */
    private void setAllBackground(int id) {
        for (int i = 1; i < getResources().getStringArray(R.array.menu_titles).length; i++) {
            View v = findViewById(BaseValue.IDS[i]);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            TextView tv = (TextView) v.findViewById(R.id.tv_menu);
            v.setBackgroundResource(R.drawable.menu_item_background);
            tv.setTextColor(getResources().getColor(android.R.color.background_light));
            iv.setImageResource(BaseValue.DRAWABLES[i]);
            if (id == BaseValue.IDS[i]) {
                v.setBackgroundResource(R.drawable.menu_item_press);
                iv.setImageResource(BaseValue.DRAWABLES_PRESS[i]);
                tv.setTextColor(getResources().getColor(R.color.menu_press_text_color));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result fakes a click on entry 8, which also moves the highlight. An
        // activation result swaps in ActiveCode directly and leaves the highlight unchanged.
        if (requestCode == KidModeActivity.kidActivityResult) {
            if (resultCode == KidModeActivity.kidActivityResultSetting) {
                //go to setting menu
                ((Button) findViewById(BaseValue.IDS[8]).findViewById(R.id.bt)).performClick();
            } else if (resultCode == KidModeActivity.kidActivityResultActive) {
                ReplaceFragment(new ActiveCode());
            }
        }
    }

    protected void enterKidMode() {
        // Started for a result so that onActivityResult can route the kid-mode exit.
        startActivityForResult(new Intent(this, KidModeActivity.class), KidModeActivity.kidActivityResult);
    }

    protected void enterCardBox() {
        ReplaceFragment(new CardBox());
    }

    protected void enterTeachMovie() {
        ReplaceFragment(new TeachMovie());
    }

    protected void enterSleepMode() {
        ReplaceFragment(new SleepMode());
    }

    protected void enterOutdoorMode() {
        ReplaceFragment(new OutsideMode());
    }

    protected void enterExamMode() {
        ReplaceFragment(new ExamMode());
    }

    protected void enterFlashMode() {
        ReplaceFragment(new FlashMode());
    }

    protected void enterRecord() {
        ReplaceFragment(new FragmentStatistics());
    }

    protected void enterSetting() {
        ReplaceFragment(new AppSetting());
    }

    @Override
    public void onBackPressed() {
        // If the "main" fragment returns true, it has handled the press. If it returns false, or
        // no fragment has that tag, the default handling runs.
        BaseAppFragment fragment = (BaseAppFragment) getSupportFragmentManager().findFragmentByTag("main");
        if (fragment == null) {
            super.onBackPressed();
            return;
        }
        if (!fragment.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Lets callers of iBackgroundSetting change the full-screen background behind the menu and
     * content.
     */
    @Override
    public void setBackground(int resource) {
        mainBg.setBackgroundResource(resource);
    }
}
