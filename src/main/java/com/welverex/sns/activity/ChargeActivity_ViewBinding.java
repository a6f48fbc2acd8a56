/*
 * Connects the views of a ChargeActivity layout to the activity's fields and forwards their clicks
 * to its handler methods, then undoes that connection. The constructor looks up each view by id
 * inside the source view, casts it to the field's type and stores it on the target. For each
 * clickable view it also keeps a reference and installs a debouncing listener that calls the
 * matching handler. unbind is meant to run once after the constructor: it clears the target's view
 * fields, removes every listener and drops the kept views.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.NoticeViewFlipperLayout;

public class ChargeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets this to null, and a null value is what makes a second unbind
     * call fail.
     */
    private ChargeActivity target;
    /**
     * Each of these fields keeps one clickable view so that unbind can later detach its listener,
     * since the target holds no field for some of them.
     */
    private View backView;
    private View contactCsImgView;
    private View contactCsTextView;
    private View chargeView;
    private View winningEntryView;
    private View numberView;
    private View copyView;
    private View openVipView;
    private View couponView;
    private View shareView;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw if an id is absent from source; the
     * quoted description is only used to build that error message.
     */
    @UiThread
    public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
        this.target = target;


        // Reused for every clickable lookup; its value is copied into a dedicated field before the
        // next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        this.backView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just
        // handled, so a fast double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This uses the constructor parameter rather than this.target, so clearing the
                // field in unbind does not stop the call; only removing the listener does.
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);

        // The image here and the text view below both end up calling contactCustomerService, so
        // either control opens the same action.
        view = Utils.findRequiredView(source, R.id.right_img, "field 'imgContactCs' and method 'contactCustomerService'");
        target.imgContactCs = Utils.castView(view, R.id.right_img, "field 'imgContactCs'", ImageView.class);
        this.contactCsImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactCustomerService();
            }
        });

        view = Utils.findRequiredView(source, R.id.contact_cs_tv, "field 'tvContactCs' and method 'contactCustomerService'");
        target.tvContactCs = Utils.castView(view, R.id.contact_cs_tv, "field 'tvContactCs'", TextView.class);
        this.contactCsTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.contactCustomerService();
            }
        });

        // Views without a click handler are looked up and cast in a single step and need no kept
        // reference.
        target.tvCurrentGold = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'tvCurrentGold'", TextView.class);
        target.rvCharge = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvCharge'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'charge'");

        target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
        this.chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.charge();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_winning_entry, "field 'tvWinEntry' and method 'entry'");
        target.tvWinEntry = Utils.castView(view, R.id.tv_winning_entry, "field 'tvWinEntry'", TextView.class);
        this.winningEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.entry();
            }
        });
        target.llCopyContain = Utils.findRequiredViewAsType(source, R.id.ll_copy_contain, "field 'llCopyContain'", LinearLayout.class);

        // Unlike most handlers here, onNumberClick receives the clicked view as its argument.
        view = Utils.findRequiredView(source, R.id.tv_number, "field 'tvNumber' and method 'onNumberClick'");
        target.tvNumber = Utils.castView(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
        this.numberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNumberClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
        target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        this.copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onOpenClicked'");
        target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
        this.openVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOpenClicked();
            }
        });

        // onClick also receives the clicked view, which is the coupon text view.
        view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon' and method 'onClick'");
        target.tv_coupon = Utils.castView(view, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
        this.couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Only a listener is bound here: the target has no field for the share view, so this kept
        // reference is the only way unbind can reach it.
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareClicked'");
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShareClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the null check and the clearing of the field happen before any fields
        // on the activity are touched.
        ChargeActivity target = this.target;
        if (target != null) {
            this.target = null;


            // The activity's view fields are cleared first, so it stops referencing the layout;
            // after that each kept view loses its listener and is then released.
            target.imgBack = null;            target.tvTitle = null;            target.viewFlipperLayout = null;            target.imgContactCs = null;            target.tvContactCs = null;            target.tvCurrentGold = null;            target.rvCharge = null;            target.tvCharge = null;            target.tvWinEntry = null;            target.llCopyContain = null;            target.tvNumber = null;            target.tvCopy = null;            target.tvOpenVip = null;            target.tv_coupon = null;            this.backView.setOnClickListener(null);
            this.backView = null;            this.contactCsImgView.setOnClickListener(null);
            this.contactCsImgView = null;            this.contactCsTextView.setOnClickListener(null);
            this.contactCsTextView = null;            this.chargeView.setOnClickListener(null);
            this.chargeView = null;            this.winningEntryView.setOnClickListener(null);
            this.winningEntryView = null;            this.numberView.setOnClickListener(null);
            this.numberView = null;            this.copyView.setOnClickListener(null);
            this.copyView = null;            this.openVipView.setOnClickListener(null);
            this.openVipView = null;            this.couponView.setOnClickListener(null);
            // Removing the listener matters because each one still holds the activity through the
            // captured constructor parameter.
            this.couponView = null;            this.shareView.setOnClickListener(null);
            this.shareView = null;
        } else {
            // Reached on any unbind call after the first, because the first call left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
