/*
 * ViewFlipper that turns a list of recharge records into one single-line TextView each and moves
 * to the next every 3000 ms.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welverex.sns.bean.ChargeNoticeBean;

import java.util.List;

/**
 * Flips through the latest recharge records one line at a time.
 */
public class MyViewFlipper extends ViewFlipper {
    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<ChargeNoticeBean.ListBean> records) {
        // Stopping and clearing first means a repeated setData call replaces the lines instead of
        // adding to them.
        stopFlipping();
        removeAllViews();
        for (ChargeNoticeBean.ListBean record : records) {
            TextView tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setText(record.getContent());
            addView(tv);
        }
        // A single record stays still, and an empty list leaves the flipper blank.
        if (records.size() > 1) {
            startFlipping();
        }
    }
}
