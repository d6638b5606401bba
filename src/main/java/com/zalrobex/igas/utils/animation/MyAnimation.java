/*
 * Abstract base that only holds the view its subclasses animate.
 */
package com.zalrobex.igas.utils.animation;

import android.view.View;

/**
 * 动画基类：子类在构造时给出要播放动画的 view
 */
public abstract class MyAnimation {

    protected View view;
}
