/*
 * Binds CancellationActivity's btnBack field to the btn_login_out view and sends its clicks to
 * onViewClicked; unbind undoes both and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class CancellationActivity_ViewBinding implements Unbinder {
    private CancellationActivity target;
    /**
     * Kept so unbind can detach the click listener. The listener holds the constructor's target,
     * so clearing target alone would not stop its calls.
     */
    private View btnLoginOutView;

    @UiThread
    public CancellationActivity_ViewBinding(CancellationActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no btn_login_out view, so a missing view fails when binding
        // rather than on first use.
        view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_login_out, "field 'btnBack'", TextView.class);
        this.btnLoginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CancellationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;

        this.btnLoginOutView.setOnClickListener(null);
        this.btnLoginOutView = null;
    }
}
