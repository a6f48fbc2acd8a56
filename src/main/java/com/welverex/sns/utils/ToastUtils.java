/*
 * Shows short toasts from a string or a string resource and skips null or empty text.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts; an empty message shows nothing. */
public class ToastUtils {
    public static void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        // The resource is resolved first, so an empty string resource also shows nothing.
        show(context, context.getString(resId));
    }
}
