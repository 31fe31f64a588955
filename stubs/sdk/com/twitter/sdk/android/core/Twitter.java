// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core): initialize() only logs.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
        Log.i("Twitter", "stand-in: initialize " + context.getPackageName());
    }
}
