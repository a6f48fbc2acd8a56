/*
 * Binds LiveRevenueActivity's views: background, circular head image, name, id, live time, revenue
 * amount, unit image and a no-revenue tip. Two separate views, iv_back and back_view, both call
 * back, so a tap on either leaves the screen. unbind clears the fields, removes both listeners and
 * throws on a second call.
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
import com.welverex.sns.view.CircleImageView;

public class LiveRevenueActivity_ViewBinding implements Unbinder {
    private LiveRevenueActivity target;
    /**
     * Two fields because two views share the back handler. Each listener is its own object and
     * must be removed on its own.
     */
    private View ivBackView;
    private View backView;

    @UiThread
    public LiveRevenueActivity_ViewBinding(LiveRevenueActivity target, View source) {
        this.target = target;

        View view;
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgBg'", ImageView.class);
        // The head view is cast to CircleImageView, so a plain ImageView at head_img makes binding
        // throw.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvLiveTime'", TextView.class);
        target.tvRevenue = Utils.findRequiredViewAsType(source, R.id.revenue_amount_tv, "field 'tvRevenue'", TextView.class);
        target.imgUnit = Utils.findRequiredViewAsType(source, R.id.unit_img, "field 'imgUnit'", ImageView.class);
        target.tvNoRevenuTips = Utils.findRequiredViewAsType(source, R.id.no_revenue_tips, "field 'tvNoRevenuTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        this.ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        // Like iv_back, back_view has no activity field and is bound only for its click.
        view = Utils.findRequiredView(source, R.id.back_view, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRevenueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeat unbind fail at the null check above instead of
        // nulling the fields twice.
        this.target = null;

        target.imgBg = null;
        target.imgHead = null;
        target.tvNickName = null;
        target.tvId = null;
        target.tvLiveTime = null;
        target.tvRevenue = null;
        target.imgUnit = null;
        target.tvNoRevenuTips = null;

        // The debounced listeners hold the constructor's target, so they are detached explicitly.
        // Nulling the view fields then drops the last references held here.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
