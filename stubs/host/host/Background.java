// Stand-in for the device's quiet time between two runs: lets work an earlier test left behind (AsyncTasks such as
// downloads and the callbacks they post to the main looper) finish, so it can't land in the next test.
// Also a Robolectric plugin (META-INF/services): before each test's device is set up, that work runs out while the
// environment of the test before still stands (its application, settings and activities).
package host;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.time.Instant;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public final class Background implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) return;
        try {
            drain();
        } catch (RuntimeException e) {
            System.err.println("Work left by the previous test failed after it ended:");
            e.printStackTrace();
        }
    }

    /** Idles the main looper and waits for AsyncTask's serial queue until both stay empty twice in a row (at most 10 s). */
    public static void drain() {
        long end = Instant.now().toEpochMilli() + 10000;
        try {
            for (int quiet = 0; quiet < 2 && Instant.now().toEpochMilli() < end; ) {
                Host.idle();
                serialQueue();
                Thread.sleep(50);
                quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the AsyncTasks queued so far have run. */
    private static void serialQueue() throws Exception {
        FutureTask<Void> mark = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        mark.get(10, TimeUnit.SECONDS);
    }
}
