/*
 * Slides a bar view sideways with a property animator on translationX, from its current
 * translation to point.x, over five seconds. The constructor posts the run to the UI thread of
 * MainActivity.instance. The listener is told when the slide ends, and Stop cancels the slide
 * without that notice.
 */
package com.se.biteeny.floating.animation.Bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;

import com.se.biteeny.MainActivity;
import com.se.biteeny.floating.animation.AnimationListener;

public class BarShow {
    private static long AnimationTime = 1500;

    private View aniView = null;
    private Point point = null;
    private int floatingPointId = 1;
    private AnimationListener listener = null;
    private ObjectAnimator animator = null;

    public BarShow(View aniView, Point point, int floatingPointId, AnimationListener listener) {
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
        // The slide is a property animator, which clearAnimation does not reach; a stopped slide
        // reports no end.
        if(this.animator != null){
            this.animator.removeAllListeners();
            this.animator.cancel();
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
        // Starting from the current translation continues from where an earlier slide left off:
        // from -80 with point.x 0, the view moves 80 pixels right.
        float currentValue = aniView.getTranslationX();
        animator = ObjectAnimator.ofFloat(aniView, "translationX", currentValue, point.x);
        animator.setDuration(5000);
        animator.setRepeatCount(0);
        // The adapter overrides only the end callback, which a cancel would also fire; the
        // listener must be non-null.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }

}
