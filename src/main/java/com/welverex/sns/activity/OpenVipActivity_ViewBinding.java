/*
 * Binds OpenVipActivity's views: head image, title, nickname, VIP info and note text, a
 * MyViewFlipper inside a NoticeViewFlipperLayout, two RecyclerViews for packages and authorities,
 * and the NestedScrollView around them. Only iv_back gets a listener, a debounced click that calls
 * back. unbind clears every field and that listener, and throws if called twice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NoticeViewFlipperLayout;

public class OpenVipActivity_ViewBinding implements Unbinder {
    private OpenVipActivity target;
    /**
     * The only clickable view. It is kept only so unbind can detach its listener, since the
     * activity has no field for it.
     */
    private View ivBackView;

    @UiThread
    public OpenVipActivity_ViewBinding(OpenVipActivity target, View source) {
        this.target = target;

        View view;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info_tv, "field 'tvVipInfo'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'tvNote'", TextView.class);
        // Custom view types are checked while binding: if view_flipper or view_fillper_layout is
        // not that class in the layout, binding throws.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", MyViewFlipper.class);
        target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
        // Both lists are only bound here; this binding sets no adapter or layout manager on them.
        target.rvVipPackage = Utils.findRequiredViewAsType(source, R.id.vip_package_rv, "field 'rvVipPackage'", RecyclerView.class);
        target.rvVipAuthority = Utils.findRequiredViewAsType(source, R.id.vip_authority_rv, "field 'rvVipAuthority'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        this.ivBackView = view;
        // Debounced, so a quick double tap calls back once. The listener holds the constructor's
        // target, which is why unbind removes it.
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
        OpenVipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind fails at the check above.
        this.target = null;

        target.imgHead = null;
        target.tvTitle = null;
        target.tvNickName = null;
        target.tvVipInfo = null;
        target.tvNote = null;
        target.viewFlipper = null;
        target.viewFlipperLayout = null;
        target.rvVipPackage = null;
        target.rvVipAuthority = null;
        target.scrollView = null;

        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
