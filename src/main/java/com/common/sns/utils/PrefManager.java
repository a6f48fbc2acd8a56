/*
 * Lazy singleton over the "user" shared preferences, fetched again from the application context on
 * each call; writes use apply.
 */
package com.common.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.sns.BaseApplication;

/** The signed-in user's values (uid, token, profile) in the "user" preferences. */
public class PrefManager {
    private static PrefManager instance;

    /**
     * Synchronized so that the instance is created only once across threads.
     */
    public static synchronized PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void clear(Context context) {
        // Removes every key in "user", not only the keys set through this class.
        sp().edit().clear().apply();
    }
}
