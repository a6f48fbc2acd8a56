/*
 * Starts WebViewActivity from the held activity, passing the pay address in the url extra, the
 * same key WinningEntryHelper sets.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Intent;

import com.welverex.sns.activity.WebViewActivity;

/**
 * Opens an order's pay page in the in-app browser.
 */
public class PayHelper {
    private final Activity activity;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
