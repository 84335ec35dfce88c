/*
 * Moves a view that sits in a window by animating its window layout position from startPoint to
 * endPoint over the given duration. The run is posted to the UI thread. On each frame
 * PointEvaluator yields a point, which is written into params and pushed through
 * FloatingCmdConfig.windowManager. The optional listener is told when the run finishes on its own,
 * and Stop cancels the animator without that notice.
 */
package com.se.biteeny.floating.animation.Ball;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.FloatingCmdConfig;
import com.se.biteeny.floating.animation.AnimationListener;
import com.se.biteeny.floating.animation.Evaluator.PointEvaluator;

public class BallShow {
    private View aniView = null;
    private Point startPoint = null;
    private Point endPoint = null;
    private WindowManager.LayoutParams params = null;
    private AnimationListener listener = null;
    private long duration = 1000;
    /**
     * Stays null until the posted RunAnimation runs on the UI thread.
     */
    private ValueAnimator valueAnimator = null;

    public BallShow(View aniView, long duration, WindowManager.LayoutParams params, Point startPoint, Point endPoint, AnimationListener listener) {
        this.aniView = aniView;
        this.listener = listener;
        this.params = params;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.duration = duration;
        StartAnimation();
    }


    public void Stop() {
        if (this.aniView != null) {
            this.aniView.clearAnimation();
        }
        // A stopped move neither goes on nor reports an end.
        if (this.valueAnimator != null) {
            // Cancel also delivers onAnimationEnd to listeners, so they are removed first.
            this.valueAnimator.removeAllListeners();
            this.valueAnimator.cancel();
        }
    }

    private void StartAnimation() {
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RunAnimation();
            }
        });
    }

    private void RunAnimation() {
        // A start of (0, 0) and an end of (200, 100) give (100, 50) at fraction 0.5; the fraction
        // comes from the animator's default interpolator, not a linear clock.
        valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                params.x = p.x;
                params.y = p.y;
                // updateViewLayout throws if the view is no longer attached to the window manager;
                // the error is printed and later frames still try.
                try {
                    FloatingCmdConfig.windowManager.updateViewLayout(aniView, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is optional in this class, unlike in the hide animations.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }
}
