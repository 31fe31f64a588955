/*
 * Configures the exam mode of the shared mode fragment and handles its three buttons. Help shows a
 * reminder dialog, mode opens DialogExamSetting, and done starts ExamActivity with the card
 * numbers of every card in mCardAdapter, in adapter order, as the "cards" string list.
 * ExamActivity reads only that list and looks up each card again.
 */
package com.dravedex.padkaka.screen.scanMode.examMode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseModeFragment;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.screen.dialog.DialogExamSetting;

import java.util.ArrayList;

public class ExamMode extends BaseModeFragment {

    @Override
    protected void setScreenName(){
        MobileApplication.setScreenName("測驗模式");
    }

    @Override
    public void setMode(){
        this.setModeType(CARD_TEST_MODE);
    }

    @Override
    public void DoneHelpClickEvent(){

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.help_test_description)
                .setNegativeButton(R.string.bt_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void ModeButtonClickEvent(){

        DialogExamSetting dialog = DialogExamSetting.newInstance();
        dialog.show(getFragmentManager(), "Dialog");
    }

    @Override
    public void DoneButtonClickEvent(){

        ArrayList<String>   tmpArrayStrings = new ArrayList<>();

        // Only the card numbers travel in the intent; ExamActivity resolves each one again with
        // Card.find and drops any it cannot find.
        for(Card card : mCardAdapter.getAllItems()){

            tmpArrayStrings.add(card.getCard_number());
        }

        Intent  intent = new Intent(getActivity(), ExamActivity.class);
        intent.putStringArrayListExtra("cards",  tmpArrayStrings);

        getActivity().startActivity(intent);
    }
}
