/*
 * Binds the version text field of AboutUSExmineActivity and sends back-button clicks to
 * onViewClicked; unbind clears both and may run only once.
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

public class AboutUSExmineActivity_ViewBinding implements Unbinder {
    private AboutUSExmineActivity target;
    /**
     * Held only so that unbind can detach its listener.
     */
    private View backImgView;

    @UiThread
    public AboutUSExmineActivity_ViewBinding(AboutUSExmineActivity target, View source) {
        this.target = target;

        View view;
        target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'versionNameTv'", TextView.class);
        // Required even though it has no field: a layout without back_img throws here.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        this.backImgView = view;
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
        AboutUSExmineActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionNameTv = null;

        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
