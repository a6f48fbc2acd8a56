/*
 * Singleton giving typed access to the "config" shared preferences plus an in-memory object map.
 * Every read and write fetches the preferences through sp(), and writes use apply, so later reads
 * see the new value at once while the disk write happens in the background.
 * BaseApplication.getContext() must be ready before the first use.
 */
package com.common.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.sns.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings (server domains, display settings) in the "config" preferences; objects put with
 * put() are kept in memory for this run.
 */
public class ConfigManager {
    private static ConfigManager instance;
    /**
     * A plain HashMap without synchronization; its contents are lost when the process ends.
     */
    private final Map<String, Object> objects = new HashMap<>();

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, Object value) {
        objects.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) objects.get(key);
    }
}
