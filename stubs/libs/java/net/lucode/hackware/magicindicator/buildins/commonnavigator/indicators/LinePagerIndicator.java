// Stand-in for MagicIndicator's LinePagerIndicator: a line under the current tab title that follows
// the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** Line as wide as the title, as its text, or of the set line width. */
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float yOffset;
    private float lineWidth;
    private final float lineHeight;
    private float left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(int... colors) {
        paint.setColor(colors[0]);
    }

    private float[] edges(View v) {
        float center = (v.getLeft() + v.getRight()) / 2f;
        float w = mode == MODE_EXACTLY ? lineWidth
                : mode == MODE_WRAP_CONTENT && v instanceof TextView
                ? ((TextView) v).getPaint().measureText(((TextView) v).getText().toString())
                : v.getWidth();
        return new float[]{center - w / 2, center + w / 2};
    }

    @Override
    public void onPageScrolled(View from, View to, float fraction) {
        float[] a = edges(from), b = edges(to);
        left = a[0] + (b[0] - a[0]) * fraction;
        right = a[1] + (b[1] - a[1]) * fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - yOffset;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
