/*
 * Binding lookups fail fast when an id is missing. unbind works once and throws on any later call.
 */
package com.seltaza.igas.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

/**
 * Binds MyBasePage's top bar: its left views and title, and the back button's click to
 * leftBtnClicked. The pages' bindings extend this one.
 */
public class MyBasePage_ViewBinding implements Unbinder {
    private MyBasePage target;

    private View viewTopMenuLeft;

    @UiThread
    public MyBasePage_ViewBinding(MyBasePage target) {
        // Uses the decor view as root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBasePage_ViewBinding(final MyBasePage target, View source) {
        this.target = target;

        // The same left view serves both as the TopBar's left group and as the click target for
        // leftBtnClicked.
        View view = Utils.findRequiredView(source, R.id.topMenuLeftLL, "field 'mTopBar' and method 'leftBtnClicked'");
        // castView fails when topMenuLeftLL is not a ViewGroup.
        target.mTopBar = new TopBar(Utils.castView(view, R.id.topMenuLeftLL, "field 'mTopBar'", ViewGroup.class),
                Utils.findRequiredViewAsType(source, R.id.topMenuTitleTv, "field 'mTopBar'", TextView.class));
        viewTopMenuLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftBtnClicked();
            }
        });
    }

    /**
     * Subclass bindings must call super.unbind; the page bindings do so as their last step.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyBasePage target = this.target;
        // target doubles as the flag that shows whether the binding is still active.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;

        viewTopMenuLeft.setOnClickListener(null);
        viewTopMenuLeft = null;
    }
}
