/*
 * Shows a camera barcode scanner that reads an activation code and sends it for redemption. Each
 * scan hides the scanner, plays one frame animation, submits the code through apiTool, and then
 * plays a second animation that turns the camera back on. The same restart path runs on every
 * resume, while onPause stops the camera. A status of 200 asks onTaskCompleted to update cards; a
 * failure shows a dialog whose message depends on the returned status.
 */
package com.dravedex.padkaka.screen.scanMode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravedex.padkaka.MobileApplication;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.base.BaseTool;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.entities.ItemActiveCode;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.widget.SceneAnimation;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;

/**
 * After a result is delivered, the ZXing view decodes no more frames until resumeCameraPreview is
 * called with this handler again.
 */
public class ActiveCode extends BaseAppFragment implements ZXingScannerView.ResultHandler {

    @BindView(R.id.scan_view)
    ZXingScannerView scanView;
    @BindView(R.id.fl_bg)
    ImageView flBg;
    @BindView(R.id.iv_dog)
    ImageView ivDog;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_label)
    TextView tvLabel;

    @Override
    protected void setScreenName() {
        MobileApplication.setScreenName("掃描啟動碼");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_code, container, false);
        ButterKnife.bind(this, view);

        setMainBg(R.drawable.bg_1);

        // Builds a one-button dialog and passes it to apiTool, which decides when it is shown.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.toast_active_no_network)
                .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        apiTool.setDialog(dialog);

        initViews();

        return view;
    }

    private void initViews() {
        // Text size is in scaled pixels: 22 when BaseTool.isPad is true, 18 otherwise.
        if (BaseTool.isPad(getContext())) {
            tvLabel.setTextSize(22);
        } else {
            tvLabel.setTextSize(18);
        }

        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // Integer half of the screen height, so 1920 gives 960 and 1081 gives 540.
        layoutParams.height = CommonTool.getScreenHeight(getActivity()) / 2;
        scrollView.setLayoutParams(layoutParams);
        //相機
        setScanView(flBg, scanView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is restarted through the dog animation, so the preview stays hidden until the
        // animation ends.
        DogStartCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanView.stopCamera();
    }

    @Override
    public void handleResult(final Result rawResult) {
        displayCard(rawResult.getText());
    }

    private void displayCard(final String code) {
        scanView.setVisibility(View.INVISIBLE);
        // Both follow-up steps run from onAnimationFinish. The restart begins right after the
        // request is issued, not from the request's callbacks.
        new SceneAnimation(getActivity(), ivDog, R.array.dog_ear, 20) {
            @Override
            public void onAnimationFinish() {
                // Redeem the scanned code
                findActive(code);
                //繼續相機
                DogStartCamera();
            }
        };
    }

    private void DogStartCamera() {
        scanView.setVisibility(View.INVISIBLE);
        new SceneAnimation(getActivity(), ivDog, R.array.dog_cam, 20) {
            @Override
            public void onAnimationFinish() {
                ivDog.setImageResource(R.drawable.doggy_cam);
                scanView.setVisibility(View.VISIBLE);
                // An animation that ends after onPause leaves the camera off; onResume starts it.
                if (!isResumed()) {
                    return;
                }
                scanView.startCamera();
                // Sets this fragment as the result handler and resumes decoding; no other line in
                // this class does so, so later calls to handleResult depend on it.
                scanView.resumeCameraPreview(ActiveCode.this);
            }
        };
    }

    private void findActive(final String s) {

        apiTool.ActiveCode(s, new Callback() {
            @Override
            public void callback(Object status) {
                ItemActiveCode itemActiveCode = (ItemActiveCode)status;
                // Only status 200 is acted on; any other status reaching this callback is ignored.
                if(itemActiveCode.getStatus()==200)
                {
                    onTaskCompleted.UpdateCard();
                }
            }

            @Override
            public void onFail(Object status) {
                String output = "";
                ItemActiveCode itemActiveCode = (ItemActiveCode)status;
                // Statuses map to messages as follows: 425 to active_output1; 423, 427, 521, 529
                // and 530 to active_output2; 528 to active_output3; 531 to active_output4. So 529
                // shows the same text as 521.
                if(itemActiveCode.getStatus()==425)
                {
                    output = getResources().getString(R.string.active_output1);
                }
                else if(itemActiveCode.getStatus()==521||itemActiveCode.getStatus()==529||itemActiveCode.getStatus()==427||itemActiveCode.getStatus()==423||itemActiveCode.getStatus()==530)
                {
                    output = getResources().getString(R.string.active_output2);
                }
                else if(itemActiveCode.getStatus()==531)
                {
                    output = getResources().getString(R.string.active_output4);
                }
                else if(itemActiveCode.getStatus()==528)
                {
                    output = getResources().getString(R.string.active_output3);
                }
                // The dialog is shown for every failure, including statuses not listed above.
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(R.string.reminder)
                        .setMessage(output)
                        .setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }

}
