/*
 * Lets an animation run on its own or hand out its AnimatorSet for combining, with chainable
 * setters for timing and listener.
 */
package com.zalrobex.igas.utils.animation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public interface Combinable {

    AnimatorSet getAnimatorSet();

    void animate();

    long getDuration();

    MyAnimation setDuration(long duration);

    MyAnimation setInterpolator(TimeInterpolator interpolator);

    MyAnimation setListener(MyAnimationListener listener);
}
