/*
 * Dialog for choosing how to pay. The setters store the title and amount, and show writes them
 * into the views after super.show has run onCreate and set the layout, so the setters must be
 * called before show. Both pay buttons share onClick, which reports the choice to the listener as
 * a boolean.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;

/**
 * Shows the amount to pay and lets the user pick WeChat Pay or Alipay.
 */
public class NativePayDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String money;
    private OnPayTypeSelectedListener listener;

    public NativePayDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_pay_dialog);
        findViewById(R.id.pay_wechat_tv).setOnClickListener(this);
        findViewById(R.id.pay_alipay_tv).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(R.id.pay_title_tv)).setText(title);
        ((TextView) findViewById(R.id.pay_money_tv)).setText(money);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing.
        if (listener != null) {
            // true only for the WeChat button, so the Alipay button, the only other one
            // registered, gives false; the dialog stays open either way.
            listener.onPayTypeSelected(v.getId() == R.id.pay_wechat_tv);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOnPayTypeSelectedListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(boolean isWechatPay);
    }
}
