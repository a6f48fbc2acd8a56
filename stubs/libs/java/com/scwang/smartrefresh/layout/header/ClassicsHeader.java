// Stand-in for SmartRefreshLayout's ClassicsHeader: a text line telling the pull-to-refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows only the state text in this stub, whereas the library's ClassicsHeader also shows an
 * arrow, a progress image and the last update time.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {
    protected String[] texts = {"Pull down to refresh", "Release to refresh", "Refreshing...", "Refresh done"};

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        onState(0);
    }

    /** Translate is the only style: the layout moves this view with the content. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public void onState(int state) {
        setText(texts[state]);
    }
}
