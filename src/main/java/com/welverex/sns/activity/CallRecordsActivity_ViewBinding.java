/*
 * Binds the refresh layout, list, title and back image of CallRecordsActivity and routes
 * back-image clicks to back. Lookups run in field order, and the first missing id throws, leaving
 * the earlier fields already set. unbind nulls all four fields and detaches the listener, and may
 * run only once.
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

public class CallRecordsActivity_ViewBinding implements Unbinder {
    private CallRecordsActivity target;
    private View backImgView;

    @UiThread
    public CallRecordsActivity_ViewBinding(CallRecordsActivity target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.call_records_rv, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        // The back image fills imgBack and gets the click listener from the same lookup.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        this.backImgView = view;
        // Debounced: repeat taps in quick succession call back only once.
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
        CallRecordsActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.tvTitle = null;
        target.imgBack = null;

        // Removing the listener drops its reference to the target.
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
