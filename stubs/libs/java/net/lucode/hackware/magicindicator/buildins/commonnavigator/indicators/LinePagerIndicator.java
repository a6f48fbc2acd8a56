// Stand-in for MagicIndicator's LinePagerIndicator: a line under the current tab title that follows
// the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float yOffset;
    private float lineWidth;
    private final float lineHeight;
    private float left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** The caller's mode (2) draws a line of the set width, centred under the title. */
    public void setMode(int mode) {
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(int... colors) {
        // Only the first colour is used here, whereas the library's indicator blends between the
        // given colours as pages scroll.
        paint.setColor(colors[0]);
    }

    private float[] edges(View v) {
        float center = (v.getLeft() + v.getRight()) / 2f;
        return new float[]{center - lineWidth / 2, center + lineWidth / 2};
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
