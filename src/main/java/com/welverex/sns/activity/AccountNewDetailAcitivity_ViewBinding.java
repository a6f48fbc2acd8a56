/*
 * Binds the indicator and the view pager of AccountNewDetailAcitivity and routes back-image clicks
 * to back, keeping the back view only so that unbind can detach its listener. A missing id throws
 * at construction, and unbind clears both fields and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class AccountNewDetailAcitivity_ViewBinding implements Unbinder {
    private AccountNewDetailAcitivity target;
    private View backImgView;

    @UiThread
    public AccountNewDetailAcitivity_ViewBinding(AccountNewDetailAcitivity target, View source) {
        this.target = target;

        View view;
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The back image has no field, but the lookup still throws if the layout lacks it.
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
        AccountNewDetailAcitivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;

        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
