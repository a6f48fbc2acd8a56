/*
 * Gives an animator points along a quadratic Bezier curve, so the path from start to end bends
 * toward one fixed control point.
 */
package com.welverex.sns.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Point on the quadratic Bezier curve from startValue to endValue through the control point.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private final PointF control;

    public BezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // B(t) = u²·start + 2tu·control + t²·end; at t = 0.5 the weights are 0.25, 0.5 and 0.25,
        // so start (0,0), control (100,0) and end (0,100) give (50,25).
        float u = 1 - t;
        float x = u * u * startValue.x + 2 * t * u * control.x + t * t * endValue.x;
        float y = u * u * startValue.y + 2 * t * u * control.y + t * t * endValue.y;
        // A new PointF is returned every frame, so values the animator handed out earlier are
        // never changed in place.
        return new PointF(x, y);
    }
}
