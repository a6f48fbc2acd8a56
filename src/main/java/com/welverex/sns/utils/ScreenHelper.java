/*
 * Clears FLAG_KEEP_SCREEN_ON on the activity's window so the display may time out again.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Lets the screen turn off again after a call screen kept it on. */
public class ScreenHelper {

    public static void release(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
