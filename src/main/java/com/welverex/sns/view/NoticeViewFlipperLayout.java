/*
 * Shows a strip holding a flipper of one-line notice texts and a close control at its end.
 * setNotices replaces the texts and decides whether they cycle and whether the strip can be
 * closed. Tapping the close control hides the whole strip.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welverex.sns.bean.NoticeBean;

import java.util.List;

/**
 * A banner that flips through notices, with a close control when they may be closed.
 */
public class NoticeViewFlipperLayout extends LinearLayout {
    private final ViewFlipper flipper;
    private final TextView closeView;

    public NoticeViewFlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(3000);
        // A zero width with weight 1 gives the flipper all the width the close control leaves.
        addView(flipper, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setPadding(20, 0, 20, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hides the whole layout, not just the control, and nothing here shows it
                // again.
                setVisibility(GONE);
            }
        });
        addView(closeView);
    }

    public void setNotices(List<NoticeBean.ItemBean> notices, boolean canOff) {
        // Stopping and clearing first makes a repeated call replace the notices, never append to
        // them. A null list throws at the loop.
        flipper.stopFlipping();
        flipper.removeAllViews();
        for (NoticeBean.ItemBean notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setText(notice.getContent());
            flipper.addView(tv);
        }
        // A single notice stays still, while two or more cycle every 3000 ms. An empty list leaves
        // the flipper empty.
        if (notices.size() > 1) {
            flipper.startFlipping();
        }
        closeView.setVisibility(canOff ? VISIBLE : GONE);
    }
}
