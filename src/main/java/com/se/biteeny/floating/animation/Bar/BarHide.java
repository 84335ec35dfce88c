/*
 * Slides a bar view off the left edge while fading it from opaque to transparent, with both
 * effects lasting AnimationTime milliseconds on one decelerating curve. As in the ball version,
 * the constructor posts the run to the UI thread of MainActivity.instance. When the run ends, the
 * view is set to alpha 0 and the listener is notified.
 */
package com.se.biteeny.floating.animation.Bar;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.animation.AnimationListener;

public class BarHide {
    /**
     * One duration is shared by the slide and the fade, so they finish together.
     */
    private static long AnimationTime = 1500;

    private View aniView = null;
    private Point point = null;
    private int floatingPointId = 1;
    private AnimationListener listener = null;

    public BarHide(View aniView, Point point, int floatingPointId, AnimationListener listener) {
        this.aniView = aniView;
        this.listener = listener;
        this.point = point;
        this.floatingPointId = floatingPointId;

        StartAnimation();
    }


    public void Stop(){
        if(this.aniView != null){
            this.aniView.clearAnimation();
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
        // Offsets from the view's own place: x runs from point.x to minus the view width, and y
        // holds at point.y.
        TranslateAnimation translateAnimation = new TranslateAnimation(this.point.x, -this.aniView.getWidth(), this.point.y, this.point.y);
        translateAnimation.setDuration(AnimationTime);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(AnimationTime);

        // Passing true makes both child animations use the set's DecelerateInterpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view's own alpha is zeroed so that it stays hidden after the fill transform
                // is cleared; the listener must be non-null.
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
