/*
 * Builds the prize-draw page address from a configured domain and the stored user uid and token,
 * then opens it in WebViewActivity through the url extra. It reads the values that UserManager
 * saved, so it belongs after sign-in.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.Intent;

import com.common.sns.utils.ConfigManager;
import com.common.sns.utils.PrefManager;
import com.welverex.sns.activity.WebViewActivity;

/**
 * Opens the prize-draw page of the web site for the signed-in user.
 */
public class WinningEntryHelper {
    private final Activity activity;

    public WinningEntryHelper(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        // Falls back to the built-in domain when the config has no webImBackUpDomain entry.
        String domain = ConfigManager.getInstance().getString("webImBackUpDomain", "https://web.service.example");
        String uid = PrefManager.getInstance().getString("user_uid", "");
        // With no saved user, both values default to empty, which leaves uid= and token= without
        // values.
        String token = PrefManager.getInstance().getString("user_token", "");
        Intent intent = new Intent(activity, WebViewActivity.class);
        // With uid 42 and token abc, the path added to the domain is
        // /activity/winning.html?uid=42&token=abc.
        intent.putExtra("url", domain + "/activity/winning.html?uid=" + uid + "&token=" + token);
        activity.startActivity(intent);
    }
}
