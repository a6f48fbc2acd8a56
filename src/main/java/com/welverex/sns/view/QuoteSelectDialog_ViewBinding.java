/*
 * Wires a QuoteSelectDialog to its layout. The constructor fills loopView, tvCancel and tvConfirm
 * from source and sends cancel and confirm taps to the dialog's methods. unbind, allowed once,
 * nulls those fields and detaches the listeners.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weigan.loopview.LoopView;
import com.welverex.sns.R;

public class QuoteSelectDialog_ViewBinding implements Unbinder {
    private QuoteSelectDialog target;
    private View cancelTvView;
    private View confirmTvView;

    @UiThread
    public QuoteSelectDialog_ViewBinding(QuoteSelectDialog target, View source) {
        this.target = target;

        View view;
        // loopView gets a field but no listener, so this binding keeps no reference to it;
        // findRequiredViewAsType finds the view and casts it in one call.
        target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'tvCancel' and method 'cancel'");
        target.tvCancel = Utils.castView(view, R.id.cancel_tv, "field 'tvCancel'", TextView.class);
        this.cancelTvView = view;
        // Clicks pass through a debouncing listener, so a quick second tap before the main looper
        // runs is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'tvConfirm' and method 'confirm'");
        target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
        this.confirmTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuoteSelectDialog target = this.target;
        // Clearing target first makes any later unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loopView = null;
        target.tvCancel = null;
        target.tvConfirm = null;

        // Only the two clickable views hold listeners, so only they are detached.
        this.cancelTvView.setOnClickListener(null);
        this.cancelTvView = null;
        this.confirmTvView.setOnClickListener(null);
        this.confirmTvView = null;
    }
}
