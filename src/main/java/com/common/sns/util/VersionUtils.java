/*
 * Singleton wrapper around ActivityHelper.getVersionName that adds no state, so its result matches
 * the helper, including an empty string when the package lookup fails.
 */
package com.common.sns.util;

import android.content.Context;

import com.common.sns.utils.ActivityHelper;

/** The installed version name that requests report. */
public class VersionUtils {
    private static final VersionUtils instance = new VersionUtils();

    public static VersionUtils getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        return ActivityHelper.getVersionName(context);
    }
}
