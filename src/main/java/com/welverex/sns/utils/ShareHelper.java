/*
 * Wraps a Facebook ShareDialog bound to one activity. The constructor registers the result
 * callback with the CallbackManager, so the share outcome arrives only when the activity passes
 * its activity results on to that manager. share and shareLink both show the dialog with link
 * content built from the url.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/** Shares a link on Facebook; the result goes to the given callback. */
public class ShareHelper {

    private final ShareDialog shareDialog;

    public ShareHelper(Activity activity, CallbackManager callbackManager, FacebookCallback callback) {
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
    }

    public void shareLink(String url, String title, String description, String imageUrl) {
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    public void share(String url, String title, String description, String imageUrl) {
        shareLink(url, title, description, imageUrl);
    }
}
