// Stand-in for Baidu Mobile Statistics' entry class (obfuscated name kept as the caller uses it). No
// statistics are sent: it only records the settings and the start the app makes.
package com.baidu.mobstat;

import android.content.Context;

public class w {
    static Context context;
    static boolean[] settings = new boolean[3];

    public static void a(Context c, boolean flag) {
        context = c;
        settings[0] = flag;
    }

    /** Starts the statistics session. */
    public static void a(Context c) {
        context = c;
    }

    public static void a(Context c, boolean flag1, boolean flag2) {
        context = c;
        settings[1] = flag1;
        settings[2] = flag2;
    }
}
