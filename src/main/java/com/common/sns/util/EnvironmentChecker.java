/*
 * Returns true when the build tags contain test-keys or a su binary exists at one of three paths;
 * the checks stop at the first hit.
 */
package com.common.sns.util;

import android.os.Build;

import java.io.File;

/** Tells a rooted or test-signed system, which requests report as normal=0. */
public class EnvironmentChecker {
    public static boolean isAbnormal() {
        // TAGS is checked for null before use.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
