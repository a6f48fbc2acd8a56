// Stand-in for the Facebook SDK's ShareDialog. Facebook is not rebuilt: showing a link share posts
// nothing and at once hands a result to the callback registered for the CallbackManager (onSuccess for
// a link, onError without one).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        if (callback == null) {
            return;
        }
        if (content.getContentUrl() == null || content.getContentUrl().toString().isEmpty()) {
            callback.onError(new FacebookException("No link to share"));
        } else {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
