/*
 * Stands in for Tencent Bugly's crash reporting service, which can't be reached from here (the real SDK
 * uploads to its own servers on the internet): keeps the app id and logs uncaught crashes locally before
 * handing them on.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        if (CrashReport.appId != null) {
            return;
        }
        CrashReport.appId = appId;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("CrashReport", "crash in " + thread.getName() + " (app " + CrashReport.appId + ")", error);
                if (next != null) {
                    next.uncaughtException(thread, error);
                }
            }
        });
    }
}
