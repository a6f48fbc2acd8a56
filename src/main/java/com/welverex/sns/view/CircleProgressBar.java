/*
 * Custom view that draws a filled disc, a progress arc starting at twelve o'clock and running
 * clockwise, a dot at the arc's end, and optional centred text. Every constructor calls
 * initAttributes, which reads the colours, bold flag, stroke width and dot radius from the
 * CircleProgressBar styleable. setProgress turns a value out of 100 into sweepAngle, which onDraw
 * and drawDot both read. onDraw recomputes radius on every pass before calling drawDot, which
 * depends on that value. The geometry assumes a square view, since the centre is taken from the
 * width alone.
 */
package com.welverex.sns.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welverex.sns.R;

public class CircleProgressBar extends View {


    private Paint paint;
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    /**
     * Kept so that initAttributes can call obtainStyledAttributes.
     */
    private Context context;
    private int strokeWidth;
    private int dotRadius;
    private boolean bold;
    /**
     * Written by onDraw and read by drawDot, so it is only meaningful after the first draw.
     */
    private int radius;
    private float progress = 0;
    /**
     * Scale for setProgress: a progress value equal to this maximum is a full circle.
     */
    private static float DEFAULT_MAX = 100;
    private float sweepAngle;
    private float textSize;
    private String text;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_backgroundColor, getResources().getColor(R.color.color_ffffff));
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_progressColor, getResources().getColor(R.color.cFF4636));
        bold = typedArray.getBoolean(R.styleable.CircleProgressBar_bold, false);
        textColor = typedArray.getColor(R.styleable.CircleProgressBar_textColor, getResources().getColor(R.color.cFF4636));
        // When an attribute is missing, the fallbacks 4 and 5 are raw pixels, not dp.
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_strokeWidth, 4);
        dotRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_dotRadius, 5);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Inset by half the stroke and half the dot so both stay inside the view; e.g. a width of
        // 200 with stroke 4 and dot 5 gives 100 - 2 - 2 = 96.
        radius = center - (strokeWidth / 2) - (dotRadius / 2);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        // The disc is filled with the background colour; the same paint then switches to STROKE to
        // draw the arc outline at strokeWidth.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(center - radius, center - radius, radius + center, center + radius);
        // A start angle of -90 puts the arc's origin at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rect, -90, sweepAngle, false, paint);
        drawDot(canvas);
        //文字
        canvas.save();
        canvas.translate(center, center);
        // The stroke width is reset so text glyphs are not outlined by the arc's stroke setting.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (!TextUtils.isEmpty(text)) {
            float textLength = text.length();
            // Text size shrinks with text length; e.g. radius 96 and the 3-character text "75%"
            // give 32 px. Drawing the baseline at half the size roughly centres it vertically on
            // the translated origin.
            textSize = radius / textLength;
            paint.setTextSize(textSize);
            //测量文字大小
            float textWidth = paint.measureText(text);
            canvas.drawText(text, -textWidth / 2, textSize / 2, paint);
        }
    }

    /**
     * Places the dot on the circle at the arc's end angle, measured clockwise from the top.
     */
    private void drawDot(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        double angle = sweepAngle;
        //角度转弧度
        float radian = (float) (angle * (Math.PI / 180));
        // The arc's centre.
        double centerX = getWidth() / 2;
        double centerY = getWidth() / 2;
        // Sine for x and minus cosine for y match the clockwise-from-top angle; e.g. a sweep of 90
        // with width 200 and radius 96 puts the dot at (196, 100).
        canvas.drawCircle((float) (centerX + radius * Math.sin(radian)), (float) (centerY - radius * Math.cos(radian)), dotRadius, paint);
    }

    /**
     * Values above 100 clamp to a full 360 degrees, and 25 gives 90 degrees. None of the
     * setters invalidates, so a redraw needs another trigger.
     */
    public void setProgress(float progress) {
        if (progress > DEFAULT_MAX) {
            this.progress = DEFAULT_MAX;
            this.sweepAngle = 360f;
        } else {
            this.progress = progress;
            this.sweepAngle = 360 * progress / DEFAULT_MAX; //换成度数
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Overrides the bold attribute; the typeface is chosen again on each onDraw.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }


}
