/*
 * Hooks a SelectPhotoDialog's cancel, select-photo and take-photo views to cancel, selectPhoto and
 * takePhoto through debouncing click listeners. The views are kept only in this binding, so unbind
 * can detach them.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SelectPhotoDialog_ViewBinding implements Unbinder {
    private SelectPhotoDialog target;
    private View cancelView;
    /**
     * view2131232253 holds the tv_select_photo view and view2131232283 holds the tv_take_photo
     * view.
     */
    private View view2131232253;
    private View view2131232283;

    @UiThread
    public SelectPhotoDialog_ViewBinding(SelectPhotoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
        // Each required lookup fails with its description if the id is missing from source, so all
        // three ids must be in the layout.
        view = Utils.findRequiredView(source, R.id.tv_select_photo, "method 'selectPhoto'");
        this.view2131232253 = view;
        // Debouncing drops a repeat click until the main looper runs, which stops a double tap
        // from calling selectPhoto twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'takePhoto'");
        this.view2131232283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.takePhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPhotoDialog target = this.target;
        // A second unbind throws; clearing target right after the check keeps that rule true.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.view2131232253.setOnClickListener(null);
        this.view2131232253 = null;
        this.view2131232283.setOnClickListener(null);
        this.view2131232283 = null;
    }
}
