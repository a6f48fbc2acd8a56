/*
 * Binds a ShareDialog's five share buttons. For each id the constructor finds the view, stores it
 * as a TextView in the dialog's matching field, keeps its own reference and sends its clicks to
 * one dialog method. unbind, callable once, nulls the dialog's five fields, then removes and drops
 * each listener, so neither the dialog nor the binding still refers to the views.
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

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * target stays non-null from construction until unbind, and its null value is how unbind
     * detects a repeated call.
     */
    private ShareDialog target;
    private View shareQqView;
    private View shareWechatView;
    private View shareWxcircleView;
    private View shareSinaView;
    private View shareQzoneView;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method. findRequiredView reports it if
        // share_qq is missing, and castView reports it if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.share_qq, "field 'tvShareQQ' and method 'shareQQ'");
        target.tvShareQQ = Utils.castView(view, R.id.share_qq, "field 'tvShareQQ'", TextView.class);
        this.shareQqView = view;
        // Debounced: a second tap before the main looper runs again is dropped, so one double tap
        // calls shareQQ only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat, "field 'tvShareWechat' and method 'shareWechat'");
        target.tvShareWechat = Utils.castView(view, R.id.share_wechat, "field 'tvShareWechat'", TextView.class);
        this.shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareWechat();
            }
        });
        // Clicks on share_wxcircle call setTvShareWxCircle. The description strings only feed
        // error messages, so the call works whether or not they match the method name.
        view = Utils.findRequiredView(source, R.id.share_wxcircle, "field 'tvShareWxCircle' and method 'setTvShareWxCircle'");
        target.tvShareWxCircle = Utils.castView(view, R.id.share_wxcircle, "field 'tvShareWxCircle'", TextView.class);
        this.shareWxcircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setTvShareWxCircle();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_sina, "field 'tvShareSina' and method 'shareSina'");
        target.tvShareSina = Utils.castView(view, R.id.share_sina, "field 'tvShareSina'", TextView.class);
        this.shareSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareSina();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qzone, "field 'tvShareQzone' and method 'shareQzone'");
        target.tvShareQzone = Utils.castView(view, R.id.share_qzone, "field 'tvShareQzone'", TextView.class);
        this.shareQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareQzone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialog target = this.target;
        // The check runs before anything is cleared, so a second unbind throws without touching
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's fields are nulled first, while the binding still holds the views for
        // detaching their listeners below.
        target.tvShareQQ = null;
        target.tvShareWechat = null;
        target.tvShareWxCircle = null;
        target.tvShareSina = null;
        target.tvShareQzone = null;

        this.shareQqView.setOnClickListener(null);
        this.shareQqView = null;
        this.shareWechatView.setOnClickListener(null);
        this.shareWechatView = null;
        this.shareWxcircleView.setOnClickListener(null);
        this.shareWxcircleView = null;
        this.shareSinaView.setOnClickListener(null);
        this.shareSinaView = null;
        this.shareQzoneView.setOnClickListener(null);
        this.shareQzoneView = null;
    }
}
