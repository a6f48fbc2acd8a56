/*
 * ButterKnife binding for ChargeDialog: it puts the package grid into gridView and makes the close
 * view call closeDialog, and unbind clears both and throws if called twice.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ChargeDialog_ViewBinding implements Unbinder {
    private ChargeDialog target;
    private View view2131231243;

    @UiThread
    public ChargeDialog_ViewBinding(ChargeDialog target, View source) {
        this.target = target;

        View view;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.package_grid, "field 'gridView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'closeDialog'");
        // view2131231243 holds the close view so unbind can take its listener off.
        this.view2131231243 = view;
        // The debouncing listener lets only one of several quick taps through to closeDialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;

        this.view2131231243.setOnClickListener(null);
        this.view2131231243 = null;
    }
}
