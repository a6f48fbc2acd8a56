// Stand-in for the Facebook SDK's LoginManager. Facebook sign-in is not rebuilt: logging in signs in
// one local stand-in account (a user id kept in this app's preferences, a fresh token each time), with
// no network and no screen, and hands it at once to the callback registered for the CallbackManager.
// A test logs in by clicking the app's Facebook button and gets onSuccess with that token and id.
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Ignores callbackManager and keeps a single callback on the singleton; in the Facebook
        // SDK the callback is tied to the CallbackManager and fires through its onActivityResult.
        this.callback = callback;
    }

    /** Logs in with the given read permissions (all granted). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences("facebook_standin", 0);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString("user_id", userId).apply();
        }
        if (callback != null) {
            callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), userId)));
        }
    }
}
