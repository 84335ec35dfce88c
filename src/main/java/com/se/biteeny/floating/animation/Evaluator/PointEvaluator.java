/*
 * Interpolates linearly between two Points for ValueAnimator.ofObject and returns a new Point for
 * each frame.
 */
package com.se.biteeny.floating.animation.Evaluator;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Point startPoint = (Point) startValue;
        Point endPoint = (Point) endValue;
        float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
        // The cast truncates toward zero: x from 0 to 3 at fraction 0.5 gives 1.5, which is
        // returned as 1.
        return new Point((int)x, (int)y);
    }
}
