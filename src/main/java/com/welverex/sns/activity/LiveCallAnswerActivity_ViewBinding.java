/*
 * Binds LiveCallAnswerActivity's caller views, including the GradeView and VIP flag, and two
 * buttons: agree_tv calls answer and refuse_tv calls refuse. Both clicks are debounced, so a fast
 * double tap fires the handler once. unbind clears the fields and both listeners, and throws if
 * called twice.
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
import com.welverex.sns.view.GradeView;

public class LiveCallAnswerActivity_ViewBinding implements Unbinder {
    private LiveCallAnswerActivity target;
    /**
     * One field per clickable view. The local view variable is reused for each button, so these
     * fields are the only references unbind can use to detach the listeners.
     */
    private View agreeTvView;
    private View refuseTvView;

    @UiThread
    public LiveCallAnswerActivity_ViewBinding(LiveCallAnswerActivity target, View source) {
        this.target = target;

        View view;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
        target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
        target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.agree_tv, "field 'tvAnswer' and method 'answer'");
        target.tvAnswer = Utils.castView(view, R.id.agree_tv, "field 'tvAnswer'", TextView.class);
        this.agreeTvView = view;
        // The listener calls the constructor's target, not this.target, so clearing this.target in
        // unbind does not stop it; only removing the listener does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.answer();
            }
        });
        // Same steps as agree_tv: look up the view, cast it to TextView, keep it, and attach a
        // debounced click that calls refuse.
        view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
        target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
        this.refuseTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refuse();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveCallAnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.tipsTv = null;
        target.gradeView = null;
        target.imgVipFlag = null;
        target.tvCallType = null;
        target.tvNickName = null;
        target.tvAnswer = null;
        target.tvRefuse = null;

        // The listeners are removed after the fields are cleared; the views are still reachable
        // here through the stored fields.
        this.agreeTvView.setOnClickListener(null);
        this.agreeTvView = null;
        this.refuseTvView.setOnClickListener(null);
        this.refuseTvView = null;
    }
}
