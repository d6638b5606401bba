/*
 * Fades a view in, from fully transparent to opaque. Each call to getAnimatorSet resets the view
 * to alpha 0, makes it visible and builds a new AnimatorSet from the current interpolator and
 * duration, so setters only affect sets built after they are called. animate just builds and
 * starts such a set. When the set ends, the stored listener, if there is one, receives this
 * object.
 */
package com.zalrobex.igas.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeInAnimation extends MyAnimation implements Combinable {

    TimeInterpolator interpolator;
    long duration;
    MyAnimationListener listener;

    public FadeInAnimation(View view) {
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
        // The view turns invisible when the set is built, not when it starts, so a set built early
        // for combining hides the view at once.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.view, View.ALPHA, 1f);

        animatorSet.play(alpha);
        animatorSet.setInterpolator(this.interpolator);
        animatorSet.setDuration(this.duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the set ends, so one assigned after building is still
                // called.
                if (getListener() != null) {
                    getListener().onAnimationEnd(FadeInAnimation.this);
                }
            }
        });
        return animatorSet;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public FadeInAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public FadeInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }


    public MyAnimationListener getListener() {
        return listener;
    }

    public FadeInAnimation setListener(MyAnimationListener listener) {
        this.listener = listener;
        return this;
    }
}
