/*
 * Dialog for choosing between two match modes, stored as "0" or "1" under the preference key
 * "match_anchor_type"; it marks the current choice by giving one label the selected drawable and
 * the other the unselected one. The constructor sets the content and binds views before
 * refreshMatchType reads the preference, because highlighting needs the bound TextViews. Picking
 * the second mode is gated on "is_new_user": when it equals "1", the dialog closes and posts the
 * string "is_new_user_event" on the default EventBus without saving anything.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.utils.PrefManager;
import com.welverex.sns.R;

import org.greenrobot.eventbus.EventBus;

public class AnchorTypeDialog extends Dialog {


    @BindView(R.id.tv_all_status)
    TextView tvAllStatus;
    @BindView(R.id.tv_paid_status)
    TextView tvPaidStatus;
    @BindView(R.id.rl_all_user_caontain)
    RelativeLayout rlAllUserCaontain;
    @BindView(R.id.diss_tv)
    TextView dissTv;
    @BindView(R.id.rl_paid_user_contain)
    RelativeLayout rlPaidUserContain;

    public AnchorTypeDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.anchor_match_type);
        ButterKnife.bind(this);
        refreshMatchType();
    }

    private void refreshMatchType() {
        // A missing key reads as "0"; any stored value other than "0" highlights the second
        // option.
        String type = PrefManager.getInstance().getString("match_anchor_type", "0");
        if(type.equals("0")){
            highlightTab(tvAllStatus,tvPaidStatus);
        }else {
            highlightTab(tvPaidStatus,tvAllStatus);
        }
    }

    private void dismissIfShowing() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    /**
     * The first argument receives the selected drawable and the second the unselected one, so
     * swapping the arguments flips which option looks chosen.
     */
    private void highlightTab(TextView select, TextView unselect) {
        select.setBackgroundResource(R.drawable.icon_match_ok);
        unselect.setBackgroundResource(R.drawable.icon_match_n);
    }

    @OnClick({R.id.rl_all_user_caontain, R.id.rl_paid_user_contain, R.id.diss_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close label dismisses only while the dialog is showing, whereas the option
            // clicks call dismiss directly.
            case R.id.diss_tv:
                dismissIfShowing();
                break;
            case R.id.rl_all_user_caontain:
                PrefManager.getInstance().putString("match_anchor_type","0");
                highlightTab(tvAllStatus,tvPaidStatus);
                dismiss();
                break;
            case R.id.rl_paid_user_contain:
                String isNewUser = PrefManager.getInstance().getString("is_new_user","0");
                // Only the exact string "1" blocks the choice; a missing key defaults to "0" and
                // lets the mode be saved.
                if(isNewUser.equals("1")){
                    dismiss();
                    EventBus.getDefault().post("is_new_user_event");
                }else {
                    PrefManager.getInstance().putString("match_anchor_type","1");
                    highlightTab(tvPaidStatus,tvAllStatus);
                    dismiss();
                }

                break;
        }
    }
}
