/*
 * Connects LoginActivity's bound view fields to a view hierarchy and later releases them. The
 * constructor looks up eleven ids under source and stores each one, checked against its expected
 * view class, in the matching field of target. unbind reverses this by nulling the same eleven
 * fields. Both lists must stay in step with LoginActivity's @BindView fields and the layout's ids.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.weChat = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'weChat'", ImageView.class);
        target.QQ = Utils.findRequiredViewAsType(source, R.id.QQ, "field 'QQ'", ImageView.class);
        target.sina = Utils.findRequiredViewAsType(source, R.id.sina, "field 'sina'", ImageView.class);
        target.telephoneIcon = Utils.findRequiredViewAsType(source, R.id.telephone_icon, "field 'telephoneIcon'", ImageView.class);
        target.rlBj = Utils.findRequiredViewAsType(source, R.id.rl_bj, "field 'rlBj'", RelativeLayout.class);
        target.llUserAgreement = Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.bg_left, "field 'imgLeft'", ImageView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.bg_right, "field 'imgRight'", ImageView.class);
        target.facebook_login_button = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'facebook_login_button'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so a repeated call fails without touching the
        // activity.
        this.target = null;

        target.weChat = null;
        target.QQ = null;
        target.sina = null;
        target.telephoneIcon = null;
        target.rlBj = null;
        target.llUserAgreement = null;
        target.horizontalScrollView = null;
        target.bgLayout = null;
        target.imgLeft = null;
        target.imgRight = null;
        target.facebook_login_button = null;
    }
}
