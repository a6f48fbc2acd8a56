/*
 * Binds AboutUSActivity's views from its layout and routes three clicks to its methods; unbind
 * reverses this. The constructor looks up each id in source and throws at once if a required view
 * is missing. It keeps the clicked views so unbind can remove their listeners and release the
 * activity. unbind works only once; a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Keeps the target and the clicked views only so that unbind can clear them.
 */
public class AboutUSActivity_ViewBinding implements Unbinder {
    private AboutUSActivity target;
    private View feedBackTvView;
    private View contactUsTvView;
    private View backImgView;

    @UiThread
    public AboutUSActivity_ViewBinding(AboutUSActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field when the id is absent or the view has the
        // wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'tvVersionName'", TextView.class);
        // One lookup serves both the field and the click listener, and the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.feed_back_tv, "field 'tvFeedBack' and method 'feedBack'");
        target.tvFeedBack = Utils.castView(view, R.id.feed_back_tv, "field 'tvFeedBack'", TextView.class);
        this.feedBackTvView = view;
        // Debounced: repeat taps in quick succession call feedBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.feedBack();
            }
        });
        // contact_us_tv has no field, only a click method, so the view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.contact_us_tv, "method 'contactUs'");
        this.contactUsTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        this.backImgView = view;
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
        AboutUSActivity target = this.target;
        // A second unbind throws instead of running on cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvVersionName = null;
        target.tvFeedBack = null;

        // The listeners hold the target; removing them lets the activity be collected after
        // unbinding.
        this.feedBackTvView.setOnClickListener(null);
        this.feedBackTvView = null;
        this.contactUsTvView.setOnClickListener(null);
        this.contactUsTvView = null;
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
