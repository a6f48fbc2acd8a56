/*
 * Binds a PersonalCenterMoreDialog to its layout. The constructor finds the report and blacklist
 * text views, stores them in the dialog's fields and sends their clicks to report and
 * onBlackListTvClick. unbind undoes all of this and may run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PersonalCenterMoreDialog_ViewBinding implements Unbinder {
    private PersonalCenterMoreDialog target;
    private View reportTvView;
    private View blacklistTvView;

    @UiThread
    public PersonalCenterMoreDialog_ViewBinding(PersonalCenterMoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is not in source, and
        // castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'report'");
        target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
        this.reportTvView = view;
        // The debouncing listener drops further clicks until the main looper runs again, so a
        // double tap calls report once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.report();
            }
        });
        view = Utils.findRequiredView(source, R.id.blacklist_tv, "field 'tvPutBlack' and method 'onBlackListTvClick'");
        target.tvPutBlack = Utils.castView(view, R.id.blacklist_tv, "field 'tvPutBlack'", TextView.class);
        this.blacklistTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBlackListTvClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalCenterMoreDialog target = this.target;
        // A second unbind throws here, because target is cleared before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReport = null;
        target.tvPutBlack = null;

        // Removing the listeners releases the click callbacks, which hold the dialog captured by
        // the constructor.
        this.reportTvView.setOnClickListener(null);
        this.reportTvView = null;
        this.blacklistTvView.setOnClickListener(null);
        this.blacklistTvView = null;
    }
}
