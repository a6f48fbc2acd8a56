// Stand-in for Baidu Mobile Statistics' entry class. No statistics are sent: it takes the settings
// and the start the app makes.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    /** The user's consent to statistics. */
    public static void setAuthorizedState(Context c, boolean authorized) {
    }

    /** Starts the statistics session. */
    public static void start(Context c) {
    }

    /** Automatic page and webview tracing. */
    public static void autoTrace(Context c, boolean autoTrace, boolean autoTraceWebView) {
    }
}
