// Stand-in for the device camera: Robolectric's camera shadow with a printed card held in front of it. The card's QR
// code (ZXing's QRCodeWriter) becomes one NV21 preview frame for the scanner view, whose library decodes it as on a device.
package host;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import me.dm7.barcodescanner.core.IViewFinder;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public final class CardCamera {

    private CardCamera() {
    }

    /** The device's back camera; the app's scanner opens it on startCamera(). Called by scan(). */
    public static void install() {
        if (Camera.getNumberOfCameras() == 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(0, info);
        }
    }

    /**
     * Holds a card with the QR text in front of the camera until the scanner is on screen, its camera open and a result
     * handler waiting (the main clock runs on meanwhile, at most 10 s of it), then gives it one preview frame and runs the
     * result on the main looper.
     */
    public static void scan(ZXingScannerView view, String text) {
        install();
        long end = System.currentTimeMillis() + 20000;
        for (int waited = 0; !ready(view); waited += 50) {
            if (waited > 10000 || System.currentTimeMillis() > end)
                throw new AssertionError("scanner not ready for " + text + ": shown " + view.isShown() + ", camera "
                        + (camera(view) != null) + ", handler " + (handler(view) != null));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Camera camera = camera(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        view.onPreviewFrame(frame(text, size.width, size.height, view.getFramingRectInPreview(size.width, size.height)), camera);
        Host.idle();
    }

    /**
     * Leaves the screen (pauses its activity) while the scanner's start-up animation runs, returns to it, and tells whether
     * the scanner took frames meanwhile (the main clock runs on, for at most 1 s of real time).
     */
    public static boolean scannedWhileLeft(ActivityController<?> screen, ZXingScannerView view) {
        install();
        screen.pause();
        boolean scanned = Taps.waitFor(() -> ready(view), 1000);
        screen.resume();
        return scanned;
    }

    /** Whether the scanner takes a frame now: on screen, its camera open and a result handler waiting. */
    public static boolean ready(ZXingScannerView view) {
        return view.isShown() && view.getWidth() > 0 && camera(view) != null && handler(view) != null
                && ((IViewFinder) ReflectionHelpers.getField(view, "mViewFinderView")).getFramingRect() != null;
    }

    private static Camera camera(ZXingScannerView view) {
        Object wrapper = ReflectionHelpers.getField(view, "mCameraWrapper");
        return wrapper == null ? null : (Camera) ReflectionHelpers.getField(wrapper, "mCamera");
    }

    private static Object handler(ZXingScannerView view) {
        return ReflectionHelpers.getField(view, "mResultHandler");
    }

    /** NV21 frame: white, the QR code black inside the scanner's framing rectangle, grey chroma. */
    private static byte[] frame(String text, int width, int height, Rect rect) {
        int side = Math.min(rect.width(), rect.height());
        BitMatrix qr;
        try {
            qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) 255);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                if (qr.get(x, y))
                    data[(rect.top + y) * width + rect.left + x] = 0;
        return data;
    }
}
