/*
 * Holds the activity it was built with in a final field and has no methods.
 */
package com.welverex.sns.view;

import android.app.Activity;

/**
 * Holds the screen that the recharge dialogs belong to.
 */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }
}
