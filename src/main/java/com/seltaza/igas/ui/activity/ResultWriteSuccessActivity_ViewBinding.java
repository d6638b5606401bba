/*
 * Connects a ResultWriteSuccessActivity to its views. After the base binding sets up the top bar,
 * it fills two text fields and routes clicks on three buttons to the activity's methods through
 * debouncing listeners. Each button view is kept in a field so that unbind can detach its
 * listener. unbind clears the activity's fields and then calls the base unbind; a second call
 * throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

/**
 * Binds ResultWriteSuccessActivity: the two texts and the three buttons' clicks.
 */
public class ResultWriteSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Null after unbind; that null is how a repeated unbind is detected.
     */
    private ResultWriteSuccessActivity target;

    /**
     * Kept only so that unbind can remove this button's listener.
     */
    private View view2131297152;
    private View view2131297153;
    private View view2131297154;

    @UiThread
    public ResultWriteSuccessActivity_ViewBinding(ResultWriteSuccessActivity target) {
        // Uses the window's decor view as the root for lookups, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultWriteSuccessActivity_ViewBinding(final ResultWriteSuccessActivity target, View source) {
        // The base binding runs first, so mTopBar and the back button are bound before this page's
        // views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent from source, and its message names
        // the field.
        target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
        target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
        view2131297152 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // blueBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blueBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderDetail'");
        view2131297153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOrderDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'viewBuyAmount'");
        view2131297154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewBuyAmount();
            }
        });
    }

    @Override
    public void unbind() {
        ResultWriteSuccessActivity target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textBlackTv = null;
        target.textGrayTv = null;

        // Removing the listeners drops the references they hold to the activity.
        view2131297152.setOnClickListener(null);
        view2131297152 = null;
        view2131297153.setOnClickListener(null);
        view2131297153 = null;
        view2131297154.setOnClickListener(null);
        view2131297154 = null;

        // The base unbind runs last; it clears mTopBar and the back button's listener.
        super.unbind();
    }
}
