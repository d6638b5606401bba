/*
 * Grows a view from zero to full size on both axes at once. Each call to getAnimatorSet collapses
 * the view, makes it visible and builds a new AnimatorSet from the current interpolator and
 * duration, so setters only affect sets built afterwards. animate builds and starts one such set.
 * When the set ends, the stored listener, if there is one, is passed this object.
 */
package com.zalrobex.igas.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleInAnimation extends MyAnimation implements Combinable{
    TimeInterpolator interpolator;
    long duration;
    MyAnimationListener listener;

    public ScaleInAnimation(View view) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        // Defaults to 500 ms on an accelerate-then-decelerate curve, with no listener.
        this.duration = 500;
        this.listener = null;
    }

    @Override
    public void animate() {
        getAnimatorSet().start();
    }

    public AnimatorSet getAnimatorSet() {
        // Both scales drop to 0 when the set is built, so the view vanishes immediately even if
        // the set starts later. It grows about its pivot, which is the view's centre unless set
        // otherwise.
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);


        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX  = ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1f);
        ObjectAnimator scaleY  = ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1f);

        // playTogether keeps X and Y in step, and the set's duration and interpolator replace
        // those of each child.
        animatorSet.playTogether(scaleX,scaleY);
        animatorSet.setInterpolator(this.interpolator);
        animatorSet.setDuration(this.duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getListener() != null) {
                    getListener().onAnimationEnd(ScaleInAnimation.this);
                }
            }
        });
        return animatorSet;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public ScaleInAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public ScaleInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }


    public MyAnimationListener getListener() {
        return listener;
    }

    public ScaleInAnimation setListener(MyAnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
