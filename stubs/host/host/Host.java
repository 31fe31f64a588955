// Stand-in for the Android device: Robolectric hosts the app; this does what the device and its user do
// (grant permissions, tap the launcher icon, wait for the app's background work) and reports the screen.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.base.BaseValue;
import com.dravedex.padkaka.tool.CommonTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    private Host() {
    }

    /** Points the app at the server replacement and grants the runtime permissions as a user would allow them. */
    public static Application grant() {
        StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        return app;
    }

    /** A device past its first run: work left from an earlier run finished, its shared storage (BaseConfig.DIR) empty,
     *  the server replacement reset, permissions granted. */
    public static void ready() {
        Background.drain();
        CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
        StubServer.shared().reset();
        grant();
        EasyDB.putBoolean("firstrun", false);
    }

    /** Starts MainActivity from the launcher intent, as a tap on the app icon does. */
    public static ActivityController<MainActivity> launch() {
        Application app = grant();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's network and AsyncTask work finish: idles the main looper until the condition holds (real-time limit). */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        return waitFor(condition, millis, 0);
    }

    /** As waitFor, with the main looper's clock moved on by clockStepMillis each round, so delayed posts run too. */
    public static boolean waitFor(Callable<Boolean> condition, long millis, long clockStepMillis) {
        long end = Instant.now().toEpochMilli() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
                if (condition.call()) return true;
                if (Instant.now().toEpochMilli() > end) return false;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits a fixed time for background work while keeping the main looper running. */
    public static void settle(long millis) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    public static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** What the screen shows: menu titles, the fragment in top_content, and any open dialog with its texts. */
    public static String describe(MainActivity activity) {
        StringBuilder sb = new StringBuilder("Menu:");
        for (int id : BaseValue.IDS) {
            sb.append(" [").append(((TextView) activity.findViewById(id).findViewById(R.id.tv_menu)).getText()).append(']');
        }
        Fragment top = fragmentIn(activity, R.id.top_content);
        sb.append("\nScreen: ").append(top == null ? "none" : top.getClass().getSimpleName());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                sb.append("\nDialog fragment: ").append(f.getClass().getSimpleName());
                Dialog d = ((DialogFragment) f).getDialog();
                if (d != null && d.getWindow() != null) sb.append(texts(d.getWindow().getDecorView()));
            }
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            sb.append("\nDialog:").append(texts(d.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /** The texts of every visible TextView under a view. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() == 0 ? "" : " \"" + t + "\"";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** Draws the activity's window into a PNG (needs Robolectric's native graphics mode). */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bitmap);
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
