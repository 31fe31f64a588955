/*
 * Shows the kid-mode fragment full screen. onCreate sets the layout, records the screen name and
 * places a new KidMode in full_content. The fragment's dialogs pass the result codes below to
 * setResult before finishing, so the caller can tell which choice closed the screen.
 */
package com.dravedex.padkaka.screen.kidMode;

import android.os.Bundle;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseDownActivity;
import com.dravedex.padkaka.callback.iBackgroundSetting;

public class KidModeActivity extends BaseDownActivity implements iBackgroundSetting {
    public static  int kidActivityResult = 50942;
    public static  int kidActivityResultSetting = 50943;
    public static  int kidActivityResultActive = 50944;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        setScreenName();
        // The transaction is kept off the back stack, and commitAllowingStateLoss lets it commit
        // even if state was already saved.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.full_content, new KidMode(), "main")
                .disallowAddToBackStack().commitAllowingStateLoss();
    }

    protected void setScreenName()
    {
        MobileApplication.setScreenName("兒童模式");
    }

    @Override
    public void setBackground(int resID) {

    }
}
