// Stand-in for SmartRefreshLayout's ClassicsFooter: a text line telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends ClassicsHeader implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        texts = new String[]{"Pull up to load more", "Release to load more", "Loading...", "Loaded"};
        onState(0);
    }

    @Override
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
