/*
 * Configures the shared card screen for the bedtime mode. The mode button opens the sleep settings
 * dialog, and help shows a description dialog. Done plays every card in the adapter, in adapter
 * order, in the full-screen video player.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseModeFragment;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.player.FullScreenVideoPlayerActivity;
import com.dravedex.padkaka.screen.dialog.DialogSleepSetting;

import java.util.ArrayList;
import java.util.List;

public class SleepMode extends BaseModeFragment {

    @Override
    public void setMode(){
        setModeType(CARD_SLEEP_MODE);
    }

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("睡前模式");
    }

    @Override
    public void ModeButtonClickEvent() {
        // The tag names the dialog in the fragment manager; pressing the button again adds another
        // instance under the same tag.
        DialogSleepSetting.newInstance().show(getFragmentManager(), "SleepModeSettingDialog");
    }

    @Override
    public void DoneButtonClickEvent() {
        playVideo();
    }

    private void playVideo() {
        // Copies the adapter's items into a new ArrayList in the same order. An empty adapter
        // still launches the player, with an empty list.
        ArrayList<Card> playList = new ArrayList<>();
        List<Card> mCards = mCardAdapter.getAllItems();
        for (Card card : mCards) {
            playList.add(card);
        }

        FullScreenVideoPlayerActivity.newInstance(getContext(), playList, 1);
    }

    @Override
    public void DoneHelpClickEvent() {

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.help_sleep_description)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

}
