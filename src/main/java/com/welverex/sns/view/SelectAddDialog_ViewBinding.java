/*
 * Connects a SelectAddDialog's cancel, take-photo and select-photo views to the matching dialog
 * methods through debouncing click listeners. Each view is kept so unbind can detach it, and none
 * is stored in a dialog field.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SelectAddDialog_ViewBinding implements Unbinder {
    private SelectAddDialog target;
    private View cancelView;
    private View takePhotoView;
    private View selectPhotoView;

    @UiThread
    public SelectAddDialog_ViewBinding(SelectAddDialog target, View source) {
        this.target = target;

        View view;
        // The description names only the method, since the view goes into no field; a missing id
        // fails with that text.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        this.cancelView = view;
        // The debouncing listener ignores further clicks until the main looper runs again, so a
        // fast double tap reaches cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo, "method 'takePhoto'");
        this.takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.takePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_photo, "method 'selectPhoto'");
        this.selectPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectPhoto();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAddDialog target = this.target;
        // unbind works only once: a null target means the bindings are already cleared, and a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each stored view loses its listener, which releases the dialog held by the click
        // callbacks.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.takePhotoView.setOnClickListener(null);
        this.takePhotoView = null;
        this.selectPhotoView.setOnClickListener(null);
        this.selectPhotoView = null;
    }
}
