/*
 * Thin wrappers over android.util.Log that write at debug level (log) or error level (error) under
 * the caller's tag.
 */
package com.welverex.sns.utils;

import android.util.Log;

/** Logging for the app's screens. */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
