// Stand-in for the device's launcher: `mvn test -Dtest=Launcher` starts the server replacement on loopback,
// then the app from its launcher intent, prints what the screen shows and writes target/launcher.png.
package host;

import com.dravedex.padkaka.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h400dp-land")
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement: " + StubServer.shared().root());
        MainActivity activity = Host.launch().get();
        Host.settle(3000);
        System.out.println(Host.describe(activity));
        File png = new File("target/launcher.png");
        Host.png(activity, png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
