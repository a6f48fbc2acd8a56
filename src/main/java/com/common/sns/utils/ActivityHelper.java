/*
 * Static helpers that read the device id, package, version, network state and screen size from a
 * Context, plus the window setup for call screens. None of them keep state, so each call queries
 * the system again.
 */
package com.common.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;

/** Device, package, screen and network facts the screens and requests use. */
public class ActivityHelper {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: a missing id becomes an empty string, so callers can concatenate or
        // hash it without a check.
        return id == null ? "" : id;
    }

    /**
     * Returns the same value as getAndroidId, unchanged, as does getDeviceId.
     */
    public static String getRawDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty string keeps callers from receiving null.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network must be connected, not only connecting.
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, so the value changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Side of the square avatar crop: the screen width. */
    public static float getCropSize(Context context) {
        // The int width is widened to float; for example, 1080 px gives 1080.0.
        return getScreenWidth(context);
    }

    /** Call screens show over the lock screen and keep the screen on. */
    public static void initWindow(Activity activity) {
        // The three flags are combined with OR, so one call sets all of them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
