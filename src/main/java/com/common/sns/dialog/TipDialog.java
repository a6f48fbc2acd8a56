/*
 * Shows a padded text message and schedules its own dismissal each time it is shown. setMessage
 * must come before show, because show reads the seconds value at that moment.
 */
package com.common.sns.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

/** A short tip that closes itself after the given number of seconds. */
public class TipDialog extends Dialog {
    private final TextView messageView;
    private int seconds;

    public TipDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(activity);
        // Converts 20 dp to pixels; at a density of 2.0 this gives 40 px on every side.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public void setMessage(String message, int seconds) {
        messageView.setText(message);
        this.seconds = seconds;
    }

    @Override
    public void show() {
        super.show();
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tip may already have been closed by the user or the owner. With seconds
                // still 0 because setMessage was never called, the tip closes right after it
                // appears.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, seconds * 1000L);
    }
}
