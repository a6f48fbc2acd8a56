/*
 * Binds InviteCallActivity's caller views (head image, call type, nickname, calling and tips text)
 * and the cancel button, whose debounced click calls cancelCall. unbind clears every bound field
 * and the one listener, and a second unbind throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class InviteCallActivity_ViewBinding implements Unbinder {
    private InviteCallActivity target;
    /**
     * The only view that gets a listener, kept so unbind can remove it. The listener holds the
     * constructor's target, so only removing it stops calls to cancelCall.
     */
    private View cancelCallTvView;

    @UiThread
    public InviteCallActivity_ViewBinding(InviteCallActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws while binding if the id is missing or the view is not the named type.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
        target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvCalling = Utils.findRequiredViewAsType(source, R.id.calling_tv, "field 'tvCalling'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_call_tv, "field 'tvCancelCall' and method 'cancelCall'");
        target.tvCancelCall = Utils.castView(view, R.id.cancel_call_tv, "field 'tvCancelCall'", TextView.class);
        this.cancelCallTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancelCall();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteCallActivity target = this.target;
        // A repeat call fails here, before any field is cleared, because target was nulled by the
        // first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.tvCallType = null;
        target.tvNickName = null;
        target.tvCalling = null;
        target.tvTips = null;
        target.tvCancelCall = null;

        this.cancelCallTvView.setOnClickListener(null);
        this.cancelCallTvView = null;
    }
}
