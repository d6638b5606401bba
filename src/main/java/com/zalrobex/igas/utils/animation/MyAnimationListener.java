/*
 * Receives the finished animation object once its animator set has ended.
 */
package com.zalrobex.igas.utils.animation;

public interface MyAnimationListener {

    void onAnimationEnd(MyAnimation animation);

}
