// Stand-in for the Facebook SDK's LoginManager: logInWithReadPermissions() starts action "com.facebook.stub.LOGIN"
// (string-array-list extra "permissions") for result with CallbackManager.LOGIN_REQUEST_CODE. The answer:
// extra "error" -> onError; RESULT_OK with "user_id" (optional "name", "email") -> onSuccess; otherwise onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra("user_id");
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && userId != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(userId,
                            data.getStringExtra("name"), data.getStringExtra("email"))));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    /**
     * logOut only logs here. The SDK's LoginManager.logOut clears the current AccessToken and
     * Profile, and this stub leaves all sign-in state as it was.
     */
    public void logOut() {
        Log.i("LoginManager", "stand-in: logOut");
    }
}
