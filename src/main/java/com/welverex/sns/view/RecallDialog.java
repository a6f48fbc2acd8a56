package com.welverex.sns.view;

import android.app.Activity;
import android.view.View;

import com.common.sns.dialog.ConfirmDialog;

/** Asks a returning device whether to register a new account or recall the old one. */
public class RecallDialog extends ConfirmDialog {

    public RecallDialog(Activity activity, String title, String message, boolean cancelable) {
        super(activity, message, cancelable);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
