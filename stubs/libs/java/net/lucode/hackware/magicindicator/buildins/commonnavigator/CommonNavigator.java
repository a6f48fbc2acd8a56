// Stand-in for MagicIndicator's CommonNavigator: a row of tab titles with an indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private int position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The caller's adjust mode (true): the titles share the width equally. */
    public void setAdjustMode(boolean adjustMode) {
    }

    /**
     * Titles are built once per call in this stub, whereas the library's navigator rebuilds them
     * on its adapter's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator != null) removeView((View) indicator);
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(position);
    }

    /**
     * Titles hear only of selection here, unlike the library, which also reports scrolling to them
     * through onEnter and onLeave.
     */
    public void onPageScrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
        int n = titles.getChildCount();
        if (indicator != null && n > 0) {
            indicator.onPageScrolled(titles.getChildAt(Math.min(position, n - 1)),
                    titles.getChildAt(Math.min(position + 1, n - 1)), offset);
        }
    }

    public void onPageSelected(int selected) {
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == selected) title.onSelected(i, n);
            else title.onDeselected(i, n);
        }
        onPageScrolled(selected, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onPageScrolled(position, offset); // the title edges are known now
    }
}
