// Stand-in for LoopView: a wheel of text items; dragging or flinging it settles on one item, which
// is reported to the listener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selectedColor = Color.BLACK, normalColor = Color.GRAY;
    private float scroll; // item index * itemHeight at the centre line
    private float lastY;
    private VelocityTracker velocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
    }

    public void setItems(List<String> items) {
        this.items = items;
        setInitPosition(Math.min(getSelectedItem(), Math.max(0, items.size() - 1)));
    }

    /** Shows the item at position without reporting it. */
    public void setInitPosition(int position) {
        scroll = position * itemHeight;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCenterTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        normalColor = color;
        invalidate();
    }

    private int getSelectedItem() {
        return Math.round(scroll / itemHeight);
    }

    /** Settles on the item at position (clamped) and reports it. */
    public void setCurrentPosition(int position) {
        if (items.isEmpty()) return;
        // Positions are clamped here, so this wheel never wraps round, unlike LoopView, which
        // loops by default until setNotLoop is called.
        position = Math.max(0, Math.min(items.size() - 1, position));
        setInitPosition(position);
        if (listener != null) listener.onItemSelected(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scroll += lastY - e.getY();
                lastY = e.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                // a fling runs on for about a quarter of a second at its release speed
                setCurrentPosition(Math.round((scroll - velocity.getYVelocity() / 4) / itemHeight));
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (itemHeight * VISIBLE), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f, x = getWidth() / 2f;
        int selected = getSelectedItem();
        paint.setColor(normalColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        for (int i = 0; i < items.size(); i++) {
            // Items are spaced evenly on a flat wheel in this stub, unlike LoopView, which draws
            // them curved and shrinking towards the edges.
            float y = centerY + i * itemHeight - scroll;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawText(items.get(i), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
