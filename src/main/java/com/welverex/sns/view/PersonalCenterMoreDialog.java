/*
 * Shows a small dialog pinned to the top-right corner with two actions, report and block/unblock,
 * and forwards each tap to an ActionListener. The blocked flag decides both the second action's
 * label and which listener method a tap on it calls, and setBlocked keeps the two in step even
 * after the view is built. The listener must be set before either action is tapped.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtil;

public class PersonalCenterMoreDialog extends Dialog {
    @BindView(R.id.report_tv)
    TextView tvReport;
    @BindView(R.id.blacklist_tv)
    TextView tvPutBlack;
    private ActionListener listener;
    /**
     * Set by the constructor and by setBlocked. It is read when the label is built in onCreate and
     * again on each tap of the block action.
     */
    private boolean blocked;
    public PersonalCenterMoreDialog(@NonNull Context context,boolean isBlock) {
        super(context, R.style.normal_transparent_dialog);
        this.blocked = isBlock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_more);
        ButterKnife.bind(this);
        if(blocked){
            tvPutBlack.setText("Unblock");
        }else{
            tvPutBlack.setText("Block");
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        // The dialog is 130dp wide and offset 40dp down from the top edge. dp2px converts both
        // values to pixels for the screen density.
        layoutParams.width = DensityUtil.getInstance().dp2px(getContext(), 130);
        layoutParams.x = 0;
        layoutParams.y = DensityUtil.getInstance().dp2px(getContext(), 40);
        window.setAttributes(layoutParams);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        // tvPutBlack is only bound once onCreate has run. Before the dialog is first shown, only
        // the flag changes, and onCreate then picks the matching label from it.
        if(tvPutBlack != null){
            if(blocked){
                tvPutBlack.setText("Unblock");
            }else{
                tvPutBlack.setText("Block");
            }
        }
    }

    @OnClick(R.id.report_tv)
    public void report(){
        listener.onReport();
    }

    @OnClick(R.id.blacklist_tv)
    public void onBlackListTvClick(){
        if(blocked){
            listener.onUnblock();
        }else{
            listener.onBlock();
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener{
        void onReport();
        void onBlock();
        void onUnblock();
    }
}
