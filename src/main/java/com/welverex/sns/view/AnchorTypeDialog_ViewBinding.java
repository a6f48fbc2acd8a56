/*
 * ButterKnife binding for AnchorTypeDialog. The constructor finds the dialog's two status texts
 * and three clickable views in the source view and stores them in the dialog's fields, and unbind
 * clears them again. All three clickable views call the dialog's single onViewClicked with the
 * clicked view, so that method must tell them apart by id. The binding keeps its own references to
 * the clickable views only so unbind can remove their listeners, and unbind may run once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AnchorTypeDialog_ViewBinding implements Unbinder {
    private AnchorTypeDialog target;
    private View rlAllUserCaontainView;
    private View dissTvView;
    private View rlPaidUserContainView;

    @UiThread
    public AnchorTypeDialog_ViewBinding(AnchorTypeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not in source or the view has another type,
        // naming the field in the message.
        target.tvAllStatus = Utils.findRequiredViewAsType(source, R.id.tv_all_status, "field 'tvAllStatus'", TextView.class);
        target.tvPaidStatus = Utils.findRequiredViewAsType(source, R.id.tv_paid_status, "field 'tvPaidStatus'", TextView.class);
        // The view is fetched untyped first, so the same instance can be cast into the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain' and method 'onViewClicked'");
        target.rlAllUserCaontain = Utils.castView(view, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain'", RelativeLayout.class);
        this.rlAllUserCaontainView = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous tap has been
        // handled on the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.diss_tv, "field 'dissTv' and method 'onViewClicked'");
        target.dissTv = Utils.castView(view, R.id.diss_tv, "field 'dissTv'", TextView.class);
        this.dissTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_paid_user_contain, "field 'rlPaidUserContain' and method 'onViewClicked'");
        target.rlPaidUserContain = Utils.castView(view, R.id.rl_paid_user_contain, "field 'rlPaidUserContain'", RelativeLayout.class);
        this.rlPaidUserContainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorTypeDialog target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of running on
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's fields drops its references to the views, so they can be collected
        // while the dialog lives on.
        target.tvAllStatus = null;
        target.tvPaidStatus = null;
        target.rlAllUserCaontain = null;
        target.dissTv = null;
        target.rlPaidUserContain = null;

        // Removing the listeners breaks the link that each view's anonymous listener holds to the
        // dialog.
        this.rlAllUserCaontainView.setOnClickListener(null);
        this.rlAllUserCaontainView = null;
        this.dissTvView.setOnClickListener(null);
        this.dissTvView = null;
        this.rlPaidUserContainView.setOnClickListener(null);
        this.rlPaidUserContainView = null;
    }
}
