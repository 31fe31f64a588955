// Stand-in for the user's fingers: taps menu items, views and alert dialog buttons, reads the alert on screen,
// and lets time pass on the main looper (animations, delayed posts) while background work finishes.
package host;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseValue;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class Taps {

    private Taps() {
    }

    /** Taps menu item i and returns the page then in top_content. */
    public static Fragment menu(MainActivity activity, int i) {
        activity.findViewById(BaseValue.IDS[i]).findViewById(R.id.bt).performClick();
        Host.idle();
        return Host.fragmentIn(activity, R.id.top_content);
    }

    /** Taps the view with this id on the fragment's page. */
    public static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        Host.idle();
    }

    public static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** The newest alert on screen that carries a message (the loading dialog has none), or null. */
    public static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null)
                return (AlertDialog) d;
        }
        return null;
    }

    /** The message of the newest alert, or "" when none is showing. */
    public static String message() {
        AlertDialog d = alert();
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the newest alert. */
    public static void press(int which) {
        alert().getButton(which).performClick();
        Host.idle();
    }

    /** Like Host.waitFor, but the main looper's clock moves on too, so delayed posts run; the limit is real time. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        return Host.waitFor(condition, millis, 20);
    }

    /** Waits until an alert with this message shows. */
    public static boolean waitForAlert(final String message, long millis) {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(message());
            }
        }, millis);
    }
}
