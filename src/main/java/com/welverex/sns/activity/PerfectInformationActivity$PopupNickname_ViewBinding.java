/*
 * Binds the five views of PerfectInformationActivity's PopupNickname: save and cancel text, clear
 * and exit images, and the nickname EditText. No listeners are attached, so unbind only checks
 * that it has not already run and then nulls the fields.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PerfectInformationActivity$PopupNickname_ViewBinding implements Unbinder {
    private PerfectInformationActivity.PopupNickname target;

    @UiThread
    public PerfectInformationActivity$PopupNickname_ViewBinding(PerfectInformationActivity.PopupNickname target, View source) {
        this.target = target;

        // Each lookup searches the given source view and throws if an id is missing or the view
        // has a different type.
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickname'", EditText.class);
        target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PerfectInformationActivity.PopupNickname target = this.target;
        // A second unbind throws here and leaves the fields untouched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSave = null;
        target.ivClear = null;
        target.etNickname = null;
        target.ivExit = null;
        target.tvCancel = null;
    }
}
