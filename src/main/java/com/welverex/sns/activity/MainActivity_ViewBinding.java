/*
 * Binds MainActivity's view fields in the same way. The constructor resolves fourteen ids under
 * source and assigns them to the activity's fields, and unbind nulls all fourteen and drops
 * target. The ids and field names here must match the activity's declarations and the layout, or
 * lookup fails when binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.XRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // Kept so unbind can null the same fields and detect a second call.
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        target.rl_content_main = Utils.findRequiredViewAsType(source, R.id.rl_content_main, "field 'rl_content_main'", RelativeLayout.class);
        // The bottom_rg id is bound as the custom XRadioGroup, so the layout element must be that
        // class.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
        target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
        target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rb, "field 'rbGame'", RadioButton.class);
        target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
        target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
        target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
        target.rbDefaultMatch = Utils.findRequiredViewAsType(source, R.id.default_match_rb, "field 'rbDefaultMatch'", RadioButton.class);
        // redDot and bottom_bg_view use findRequiredView, which checks only that the view exists,
        // so both are bound as plain View.
        target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.bottom_bg_view = Utils.findRequiredView(source, R.id.bottom_bg_view, "field 'bottom_bg_view'");
        target.messageCheckLayout = Utils.findRequiredViewAsType(source, R.id.message_check_layout, "field 'messageCheckLayout'", RelativeLayout.class);
        target.rbMy = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'rbMy'", RadioButton.class);
        // The guide page is bound as an uninflated ViewStub.
        target.guidePageVs03 = Utils.findRequiredViewAsType(source, R.id.guide_page_03, "field 'guidePageVs03'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            // Thrown on a second unbind, since target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.content = null;
        target.rl_content_main = null;
        target.radioGroup = null;
        target.rbEntertainment = null;
        target.rbGame = null;
        target.rbTongcheng = null;
        target.rbMatch = null;
        target.rbMessage = null;
        target.rbDefaultMatch = null;
        target.redDot = null;
        target.bottom_bg_view = null;
        target.messageCheckLayout = null;
        target.rbMy = null;
        target.guidePageVs03 = null;
    }
}
