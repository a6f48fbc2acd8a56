/*
 * Draws a fixed quadratic Bezier curve and, on each tap, animates a coin bitmap along it over one
 * second. The curve's start, control and end points come from the view size in onSizeChanged, and
 * the click listener is registered there too, so taps only work once the view has been laid out.
 * The animator writes the coin's current centre into currentX and currentY and calls invalidate.
 * onDraw then redraws the path and the coin centred on that point each frame.
 */
package com.welverex.sns.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welverex.sns.R;
import com.welverex.sns.utils.BezierEvaluator;

public class SendCoinPathBezierView extends View implements View.OnClickListener{
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float controlX;
    private float controlY;
    private float currentX;
    private float currentY;
    /**
     * Decoded once from the coinSrc attribute. Its size keeps the coin fully inside the view at
     * the end point and centres it on the curve.
     */
    private Bitmap coinBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    Paint pathPaint,pointPaint;
    private Path path;
    ValueAnimator animator;

    public SendCoinPathBezierView(Context context) {
        this(context,null);
    }

    public SendCoinPathBezierView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SendCoinPathBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SendCoinPathBezierView);
        // Only the resource id is kept, because the typed array is recycled right after.
        int id = ta.getResourceId(R.styleable.SendCoinPathBezierView_coinSrc, 0);
        ta.recycle();

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStrokeWidth(4);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.GREEN);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStrokeWidth(6);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.BLUE);

        coinBitmap = BitmapFactory.decodeResource(getResources(), id);
        bitmapWidth = coinBitmap.getWidth();
        bitmapHeight = coinBitmap.getHeight();

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The divisions are done on ints before being stored as floats. With w 1080 and h 1920,
        // start is (270, 384) and the control point is (590, 404). The end is (1080 -
        // bitmapWidth/2, 1920 - bitmapHeight/2), so the coin's right and bottom edges touch the
        // view edges.
        startX = w / 4;
        startY = h / 5;
        endX = w - bitmapWidth / 2;
        endY = h - bitmapHeight / 2;
        controlX = w/2 + 50;
        controlY = startY + 20;
        currentX = startX;
        currentY = startY;
        // The coin rests at the start point until the first tap.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap stops the running animator and builds a new one from the start point, using the
        // same start, control and end points as the drawn path.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new BezierEvaluator(new PointF(controlX, controlY)), new PointF(startX, startY), new PointF(endX, endY));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluator returns the point on the curve for the interpolated fraction, and
                // the coin jumps to it.
                PointF pointF = (PointF) animation.getAnimatedValue();
                currentX = pointF.x;
                currentY = pointF.y;
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw from the current size-based points, and reset clears
        // the previous segment first.
        path.reset();
        path.moveTo(startX,startY);

        path.quadTo(controlX,controlY,endX,endY);
        canvas.drawPath(path, pathPaint);
        // Subtracting half the bitmap size centres the coin on the current point.
        canvas.drawBitmap(coinBitmap,currentX - bitmapWidth / 2, currentY - bitmapHeight / 2, pointPaint);
    }
}
