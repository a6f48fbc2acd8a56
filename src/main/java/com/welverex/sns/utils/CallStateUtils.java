/*
 * Detects a call start that comes within one second of the last accepted start. It uses the
 * monotonic elapsedRealtime clock, so changes to the wall clock have no effect, and it keeps its
 * state static with a synchronized method so that concurrent callers agree.
 */
package com.welverex.sns.utils;

import android.os.SystemClock;

/** Tells a call start that repeats the one just made (a second agreement message). */
public class CallStateUtils {

    private static final long REPEAT_WINDOW_MS = 1000;
    /**
     * Starting at minus the window makes the very first call, at any elapsedRealtime of 0 or more,
     * count as new.
     */
    private static long lastStart = -REPEAT_WINDOW_MS;

    public static synchronized boolean isRepeated() {
        long now = SystemClock.elapsedRealtime();
        // A repeat does not move lastStart, so the window runs from the accepted start: accepted
        // at 5000 ms, calls at 5600 and 5900 are repeats and a call at 6000 is new.
        if (now - lastStart < REPEAT_WINDOW_MS) {
            return true;
        }
        lastStart = now;
        return false;
    }
}
