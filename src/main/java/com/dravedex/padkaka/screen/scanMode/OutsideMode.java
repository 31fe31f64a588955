/*
 * Configures the shared card screen for the outdoor mode. When Done is pressed, it downloads the
 * videos of adapter cards whose files are not yet stored locally. While the fragment is resumed,
 * it listens for a "COM.SINGLETASK" broadcast and clears every card when one arrives. The help
 * button explains the mode in a dialog.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.base.BaseModeFragment;
import com.dravedex.padkaka.databaseHelper.DBCardCanHelper;
import com.dravedex.padkaka.http.entities.Card;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OutsideMode extends BaseModeFragment {

    /**
     * Recreated on each resume and unregistered on each pause, so it is registered only while
     * resumed; broadcasts sent while paused are not received.
     */
    private SingleTaskCompletedReceiver singleTaskCompletedReceiver;

    @Override
    public void setMode(){
        setModeType(CARD_OUTDOOR_MODE);
    }

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("外出模式");
    }

    @Override
    public void onResume() {
        super.onResume();
        singleTaskCompletedReceiver = new SingleTaskCompletedReceiver();
        // The receiver is registered on the activity, not on the fragment, so onPause has to
        // unregister it explicitly.
        getActivity().registerReceiver(singleTaskCompletedReceiver, new IntentFilter("COM.SINGLETASK"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(singleTaskCompletedReceiver);
    }

    @Override
    public void DoneHelpClickEvent() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.help_outside_description)
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

    @Override
    public void ModeButtonClickEvent() {

    }

    @Override
    public void DoneButtonClickEvent() {
        // Nothing happens here when checkNetWork_wd returns false; any feedback in that case comes
        // from that method.
        if (checkNetWork_wd()) {
            List<Card> needDownloadArray = new ArrayList<>();
            List<Card> mCards = mCardAdapter.getAllItems();
            for (Card card : mCards) {
                // The path is built by plain concatenation, so DIR_MEDIA must end with a
                // separator. Box "A1" and card "007" give DIR_MEDIA + "A1/card_stream/007.mp4".
                // Only the file's presence is checked, not its size.
                File videoFile = new File(BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_stream/" + card.getCard_number() + ".mp4");
                if (!videoFile.exists()) {
                    needDownloadArray.add(card);
                }
            }

            // Only the missing cards are passed to the download. If every card's file exists, a
            // dialog says so and nothing is downloaded.
            if (needDownloadArray.size() > 0) {
                MobileApplication.setEvent("外出下載", "下載影片");

                DownLoadCardMp4(needDownloadArray);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.already_exist)
                        .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }

        }
    }

    private void CheckVideoSize() {
        File root = new File(BaseConfig.DIR_MEDIA);
        File[] card_box = root.listFiles();
        long size = 0;
        for (int i = 0; i < card_box.length; i++) {
            File folder = new File(card_box[i].getAbsolutePath() + "/card_stream/");
            File[] videos = folder.listFiles();
            if (videos != null) {
                for (int iv = 0; iv < videos.length; iv++) {
                    size += videos[iv].length();
                }
            }
        }
        if (size / 1024 / 1024 > 500)//大於500MB
        {
            DeleteVideoFile();
        }
    }

    private void DeleteVideoFile() {
        DBCardCanHelper dbCardCanHelper = new DBCardCanHelper(getActivity());
        Card card = dbCardCanHelper.getCardNumberByUpdateTime();
        if (card == null) return;
        deleteFileFromStorage(card);
    }

    private void deleteFileFromStorage(Card card) {
        File videoFile = new File(BaseConfig.DIR_MEDIA + card.getCard_box_number() + "/card_stream/", card.getCard_number() + ".mp4");
        if (videoFile.exists()) {
            videoFile.delete();
        }
        CheckVideoSize();
    }

    /**
     * The broadcast's content is ignored (the receiver passes ""), so every received broadcast
     * clears all cards through clearAll.
     */
    public void onSingleTaskCompleted(String result) {
        clearAll();
    }

    /**
     * Kept as an inner class so onReceive can call back into this fragment instance.
     */
    private class SingleTaskCompletedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSingleTaskCompleted("");
        }
    }

}
