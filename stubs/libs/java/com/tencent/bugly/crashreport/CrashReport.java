/*
 * Stands in for Tencent Bugly's crash reporting service, which can't be reached from here (the real SDK
 * uploads to its own servers on the internet): it takes the app's call and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
