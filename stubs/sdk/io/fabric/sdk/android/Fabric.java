// Stand-in for Fabric (io.fabric.sdk.android): with() only logs the kits it is given; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in: kit " + kit.getClass().getName());
        }
        return new Fabric();
    }
}
