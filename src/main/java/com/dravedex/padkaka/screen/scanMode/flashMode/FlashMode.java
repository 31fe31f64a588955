/*
 * Flash-card mode screen built on the shared mode fragment. It registers a fixed screen name and
 * the flash mode type, and its mode button opens the flash settings dialog. The done button copies
 * every card from the shared card adapter into a serializable list and starts the playback
 * activity with it. The help button shows a reminder dialog.
 */
package com.dravedex.padkaka.screen.scanMode.flashMode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseModeFragment;
import com.dravedex.padkaka.screen.dialog.DialogFlashSetting;

import java.util.ArrayList;

public class FlashMode extends BaseModeFragment {

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("\u9583\u5361\u6a21\u5f0f");
    }

    @Override
    public void setMode() {
        setModeType(CARD_FLASH_MODE);
    }

    @Override
    public void ModeButtonClickEvent() {
        DialogFlashSetting.newInstance().show(getFragmentManager(), "Dialog");
    }

    @Override
    public void DoneButtonClickEvent() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FlashPlayCards.class);
        Bundle bundle = new Bundle();
        ArrayList cardArrayList = new ArrayList<>();
        // An ArrayList is used because putSerializable needs a Serializable; the "cards" key must
        // match the one FlashPlayCards reads back.
        cardArrayList.addAll(mCardAdapter.getAllItems());
        bundle.putSerializable("cards", cardArrayList);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void DoneHelpClickEvent() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.reminder).setMessage(R.string.help_flash_description)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
