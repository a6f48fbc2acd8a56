// Stand-in for the Facebook SDK's CallbackManager. The stand-in login answers at once (see
// LoginManager), so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns whether the result was a Facebook one: never, here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
