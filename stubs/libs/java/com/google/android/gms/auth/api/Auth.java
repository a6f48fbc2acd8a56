// Stand-in for Google sign-in (Auth.GoogleSignInApi). Google sign-in is not rebuilt: the sign-in intent
// names no screen and already carries one local stand-in account (an id kept in this app's preferences,
// a fresh token each time); fed back as the activity result it signs that account in. A test clicks the
// Google button, takes the started intent and returns it:
//   Intent i = shadowOf(activity).getNextStartedActivityForResult().intent;
//   shadowOf(activity).receiveResult(i, Activity.RESULT_OK, i);
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Random;
import java.util.UUID;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        private static final String ID = "standin_account_id", TOKEN = "standin_id_token";

        public Intent getSignInIntent(GoogleApiClient client) {
            SharedPreferences prefs = client.context.getSharedPreferences("google_standin", 0);
            String id = prefs.getString("account_id", null);
            if (id == null) {
                id = "10" + (new Random().nextLong() & Long.MAX_VALUE);
                prefs.edit().putString("account_id", id).apply();
            }
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .putExtra(ID, id).putExtra(TOKEN, UUID.randomUUID().toString());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(ID);
            return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id, data.getStringExtra(TOKEN)));
        }
    }
}
