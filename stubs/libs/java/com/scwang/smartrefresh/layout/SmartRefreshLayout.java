// Stand-in for SmartRefreshLayout: wraps one content view; a downward drag at the top refreshes, an
// upward drag at the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int[] colorIds;
    private int state; // 0 idle, 1 refreshing, 2 loading more
    private int dir; // drag direction: 1 down (refresh), -1 up (load more)
    private int offset;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Treats only the first child as content, and a header or footer declared in XML is not
        // recognised; SmartRefreshLayout accepts up to three children and picks the header and
        // footer among them.
        content = getChildAt(0);
        Context c = getContext();
        header = headerCreator != null ? headerCreator.createRefreshHeader(c, this) : new ClassicsHeader(c);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(c, this) : new ClassicsFooter(c);
        addView(header.getView());
        addView(footer.getView());
        setPrimaryColorsId(colorIds);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... ids) {
        colorIds = ids;
        if (ids != null && header != null) {
            int[] colors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) colors[i] = ContextCompat.getColor(getContext(), ids[i]);
            header.setPrimaryColors(colors);
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    /** Sets the refresh listener. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Sets the load-more listener. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** false: load-more is off until the next refresh (callers pass it on a short page). */
    public void setEnableLoadMore(boolean more) {
        loadMoreEnabled = more;
    }

    /** Finishes the refresh after delayMs. */
    public void finishRefresh(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == 1) finish();
            }
        }, delayMs);
    }

    /** Finishes the load-more. */
    public void finishLoadMore() {
        if (state == 2) finish();
    }

    /** Starts a refresh as if pulled down; false when one is already running. */
    public boolean autoRefresh() {
        if (state != 0 || content == null) return false;
        state = 1;
        // Re-enables load-more on every refresh, whereas SmartRefreshLayout leaves
        // setEnableLoadMore(false) in force until it is set true again.
        loadMoreEnabled = true;
        moveTo(header.getView().getHeight());
        header.onState(2);
        // Calls onRefresh at once with no animation; SmartRefreshLayout first animates the header
        // open and calls the listener only once it reaches the refreshing state.
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as if pulled up; false when busy or load-more is disabled. */
    public boolean autoLoadMore() {
        if (state != 0 || content == null || !loadMoreEnabled) return false;
        state = 2;
        moveTo(-footer.getView().getHeight());
        footer.onState(2);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    private void finish() {
        if (state == 1) header.onState(3);
        else footer.onState(3);
        state = 0;
        moveTo(0);
    }

    private void moveTo(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
    }

    private int direction(float dy) {
        if (dy > touchSlop && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (state != 0 || content == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dir = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dir = direction(e.getY() - downY);
        }
        return dir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (state != 0 || content == null) return false;
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dir == 0) dir = direction(dy);
                int y = dir > 0 ? Math.max(0, (int) dy / 2) : dir < 0 ? Math.min(0, (int) dy / 2) : 0;
                moveTo(y);
                if (dir > 0) header.onState(y >= header.getView().getHeight() ? 1 : 0);
                if (dir < 0) footer.onState(-y >= footer.getView().getHeight() ? 1 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = dir > 0 ? offset >= header.getView().getHeight()
                        : dir < 0 && -offset >= footer.getView().getHeight();
                moveTo(0);
                if (start && dir > 0) autoRefresh();
                if (start && dir < 0) autoLoadMore();
                dir = 0;
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.measure(exactW, v == content ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content == null) return;
        content.layout(0, 0, w, h);
        View hv = header.getView(), fv = footer.getView();
        hv.layout(0, -hv.getMeasuredHeight(), w, 0);
        fv.layout(0, h, w, h + fv.getMeasuredHeight());
    }
}
