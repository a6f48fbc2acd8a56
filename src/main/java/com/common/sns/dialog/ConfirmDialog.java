/*
 * Builds a two-button dialog from the dialog_confirm layout. The constructor inflates the layout
 * and fills the message, then callers set button texts and listeners before showing it. Clicking a
 * button runs only its listener and does not close the dialog, so each listener must dismiss it
 * when that is wanted.
 */
package com.common.sns.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welverex.sns.R;

/** A message with a confirm and a cancel button; each button runs its listener. */
public class ConfirmDialog extends Dialog {
    /**
     * Protected so subclasses can fill or hide the title; this class never sets its text.
     */
    protected final TextView titleView;
    private final TextView confirmView;
    private final TextView cancelView;

    public ConfirmDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(cancelable);
        titleView = findViewById(R.id.dialog_title_tv);
        confirmView = findViewById(R.id.dialog_confirm_tv);
        cancelView = findViewById(R.id.dialog_cancel_tv);
        ((TextView) findViewById(R.id.dialog_message_tv)).setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
