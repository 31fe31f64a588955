package com.dravedex.padkaka.widget.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's scanner under the project's name. The library decodes preview frames and hands
 * results to the handler set by setResultHandler or resumeCameraPreview (one result each).
 */
public class ZXingScannerView extends me.dm7.barcodescanner.zxing.ZXingScannerView {

    public interface ResultHandler extends me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
