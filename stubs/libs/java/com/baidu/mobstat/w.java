// Stand-in for Baidu Mobile Statistics' entry class (obfuscated name kept as the caller uses it). No
// statistics are sent: it takes the settings and the start the app makes.
package com.baidu.mobstat;

import android.content.Context;

public class w {
    public static void a(Context c, boolean flag) {
    }

    /** Starts the statistics session. */
    public static void a(Context c) {
    }

    public static void a(Context c, boolean flag1, boolean flag2) {
    }
}
