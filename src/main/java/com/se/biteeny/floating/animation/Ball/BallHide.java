/*
 * Slides a floating ball view off the left edge of its window with a one-second decelerating view
 * animation, then leaves the view invisible and notifies the listener. The constructor starts the
 * run at once by posting it to the UI thread of MainActivity.instance, so that instance must
 * already be set. Stop clears the view animation.
 */
package com.se.biteeny.floating.animation.Ball;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.animation.AnimationListener;

public class BallHide {

    private View aniView = null;
    private Point point = null;
    private int floatingPointId = 1;
    private AnimationListener listener = null;

    public BallHide(View aniView, Point point, int floatingPointId, AnimationListener listener) {
        this.aniView = aniView;
        this.listener = listener;
        this.point = point;
        this.floatingPointId = floatingPointId;

        StartAnimation();
    }


    public void Stop() {
        if (this.aniView != null) {
            this.aniView.clearAnimation();
        }
    }


    private void StartAnimation() {
        // View animations must start on the UI thread, so a constructor called from any thread
        // posts the work instead of running it inline.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RunAnimation();
            }
        });
    }

    private void RunAnimation() {
        // The arguments are offsets from the view's laid-out place: with point (100, 50) and width
        // 80, x runs from 100 to -80 while y stays at 50; an unmeasured view has width 0 and ends
        // at offset 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(this.point.x, -this.aniView.getWidth(), this.point.y, this.point.y);
        translateAnimation.setDuration(1000);
        AnimationSet animationSet = new AnimationSet(true);
        // Without fill-after the view would snap back to its starting place when the set ends.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Zeroing the view's own alpha keeps it hidden once the fill transform is gone;
                // the listener must be non-null here.
                aniView.setAlpha(0f);

                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.aniView.startAnimation(animationSet);
    }
}
