/*
 * Reuses ConfirmDialog with a title and relabelled buttons: confirm carries the new-account text
 * and cancel carries the old-account text.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.view.View;

import com.common.sns.dialog.ConfirmDialog;
import com.welverex.sns.R;

/** Asks a returning device whether to register a new account or recall the old one. */
public class RecallDialog extends ConfirmDialog {

    public RecallDialog(Activity activity, String title, String message, boolean cancelable) {
        super(activity, message, cancelable);
        // The base constructor takes no title, so it is set and made visible here.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        setConfirmText(activity.getString(R.string.recall_new_text));
        setCancelText(activity.getString(R.string.recall_old_text));
    }
}
