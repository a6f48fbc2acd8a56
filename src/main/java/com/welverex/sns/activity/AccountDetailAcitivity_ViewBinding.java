/*
 * Fills four fields of AccountDetailAcitivity (title, back image, list and refresh layout) from
 * source and routes back-image clicks to back. A missing or mistyped id throws during
 * construction. unbind nulls the fields and detaches the listener, and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;

public class AccountDetailAcitivity_ViewBinding implements Unbinder {
    private AccountDetailAcitivity target;
    private View backImgView;

    @UiThread
    public AccountDetailAcitivity_ViewBinding(AccountDetailAcitivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        // back_img fills the imageView field and is also the click source; castView checks that it
        // is an ImageView.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
        target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
        this.backImgView = view;
        // Debounced, so repeat taps in quick succession call back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.account_detail_rv, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountDetailAcitivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imageView = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        // Detaching the listener drops its reference to the target.
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
