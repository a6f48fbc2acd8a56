/*
 * Binds LiveCloseActivity's views: head image, id and nickname, cover image, the client-count and
 * live-time rows with their text, the share row, the report link and the close tips. The three
 * share icons, the report link and back_img get debounced clicks that call wechatShare,
 * wxCircleShare, qqShare, report and back. unbind clears the fields and all five listeners, and
 * throws if it was already called.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LiveCloseActivity_ViewBinding implements Unbinder {
    private LiveCloseActivity target;
    /**
     * One field per view that gets a listener, named after its id. The local view variable is
     * overwritten as binding goes on, so unbind needs these fields to detach each listener.
     */
    private View shareWechatView;
    private View shareWxcircleView;
    private View shareQqView;
    private View reportTvView;
    private View backImgView;

    @UiThread
    public LiveCloseActivity_ViewBinding(LiveCloseActivity target, View source) {
        this.target = target;

        View view;
        // Plain field bindings throw while binding if the id is missing or the view has another
        // type, so the layout and the fields must stay in step.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
        target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvIdNum'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'imgCover'", ImageView.class);
        target.rlClentNum = Utils.findRequiredViewAsType(source, R.id.client_num_layout, "field 'rlClentNum'", RelativeLayout.class);
        target.rlLiveTime = Utils.findRequiredViewAsType(source, R.id.live_time_layout, "field 'rlLiveTime'", RelativeLayout.class);
        target.tvClientNum = Utils.findRequiredViewAsType(source, R.id.client_num_tv, "field 'tvClientNum'", TextView.class);
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.live_time_tv, "field 'tvLiveTime'", TextView.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'rlShare'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.share_wechat, "field 'imgWechat' and method 'wechatShare'");
        target.imgWechat = Utils.castView(view, R.id.share_wechat, "field 'imgWechat'", ImageView.class);
        this.shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.wechatShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wxcircle, "field 'imgCircle' and method 'wxCircleShare'");
        target.imgCircle = Utils.castView(view, R.id.share_wxcircle, "field 'imgCircle'", ImageView.class);
        this.shareWxcircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.wxCircleShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "field 'imgQQ' and method 'qqShare'");
        target.imgQQ = Utils.castView(view, R.id.share_qq, "field 'imgQQ'", ImageView.class);
        this.shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.qqShare();
            }
        });
        // share_qzone is bound only as a field. It gets no listener here, so taps on it do nothing
        // through this binding.
        target.imgQzone = Utils.findRequiredViewAsType(source, R.id.share_qzone, "field 'imgQzone'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'report'");
        target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
        this.reportTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.report();
            }
        });
        target.tvCloseTips = Utils.findRequiredViewAsType(source, R.id.close_tips_tv, "field 'tvCloseTips'", TextView.class);
        // back_img is bound for its click only. The activity has no field for it, so backImgView
        // is the only reference to it and is what unbind uses.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        this.backImgView = view;
        // Debounced like the others: a second tap that arrives before the first is handled is
        // dropped, so back runs once per quick double tap.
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
        LiveCloseActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in binding order. Each one set in the constructor must also be nulled
        // here, or the view stays referenced after unbind.
        target.imgHead = null;
        target.tvIdNum = null;
        target.tvNickName = null;
        target.imgCover = null;
        target.rlClentNum = null;
        target.rlLiveTime = null;
        target.tvClientNum = null;
        target.tvLiveTime = null;
        target.rlShare = null;
        target.imgWechat = null;
        target.imgCircle = null;
        target.imgQQ = null;
        target.imgQzone = null;
        target.tvReport = null;
        target.tvCloseTips = null;

        // Detaching matters because each listener holds the constructor's target; a listener left
        // attached would keep calling into the activity after unbind.
        this.shareWechatView.setOnClickListener(null);
        this.shareWechatView = null;
        this.shareWxcircleView.setOnClickListener(null);
        this.shareWxcircleView = null;
        this.shareQqView.setOnClickListener(null);
        this.shareQqView = null;
        this.reportTvView.setOnClickListener(null);
        this.reportTvView = null;
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
