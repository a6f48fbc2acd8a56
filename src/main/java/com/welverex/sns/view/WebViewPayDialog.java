/*
 * A plain Dialog that adds nothing beyond the base constructor on the given context.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A pay page shown in a dialog; the screens only close it when they finish.
 */
public class WebViewPayDialog extends Dialog {
    public WebViewPayDialog(Context context) {
        super(context);
    }
}
