// Stand-in for the Facebook SDK's CallbackManager: hands an activity result of a registered request code
// (login: LOGIN_REQUEST_CODE, 0xface = 64206, as the real SDK) to the callback LoginManager registered.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
