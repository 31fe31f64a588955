// Stand-in for Twitter Kit's TwitterAuthClient: authorize() starts action "com.twitter.stub.AUTHORIZE" for result
// (request code 140); RESULT_OK with long extra "user_id" and "user_name" -> success, anything else -> failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final String ACTION_AUTHORIZE = "com.twitter.stub.AUTHORIZE";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_USER_NAME = "user_name";
    private static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> cb = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
            TwitterSession session = new TwitterSession(data.getLongExtra(EXTRA_USER_ID, 0),
                    data.getStringExtra(EXTRA_USER_NAME));
            // The session only goes to the callback. Twitter Kit's client also stores a successful
            // session as the active one in its session manager, and this stub never does.
            cb.success(new Result<>(session, null));
        } else {
            cb.failure(new TwitterException("Authorize failed."));
        }
    }
}
