/*
 * Wires a ResultBindSuccessActivity to its layout through ButterKnife. The constructor looks up
 * two text views and three buttons under a source view, stores them in the activity's fields, and
 * attaches debounced click listeners that call toBuy, blueBtnClick and myAccountClick. The views
 * that get listeners are also kept in this object so unbind can detach them. Binding must run once
 * on the UI thread after the layout is set, and unbind at most once, after which the activity's
 * bound fields are null.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultBindSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ResultBindSuccessActivity target;

    private View view2131297153;
    private View view2131297152;
    private View view2131297154;

    @UiThread
    public ResultBindSuccessActivity_ViewBinding(ResultBindSuccessActivity target) {
        // Binds against the window's decor view, so the activity's content must already be
        // inflated or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultBindSuccessActivity_ViewBinding(final ResultBindSuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
        target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
        // The buy button is both a field and a click target, so it is found once as a plain View
        // and cast for the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'toBuy'");
        target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
        view2131297153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBuy();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
        view2131297152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blueBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'myAccountClick'");
        view2131297154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myAccountClick();
            }
        });


    }

    @Override
    public void unbind() {
        ResultBindSuccessActivity target = this.target;
        // A second unbind call fails here instead of dereferencing views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textBlackTv = null;
        target.textGrayTv = null;
        target.buyBtn = null;

        view2131297153.setOnClickListener(null);
        view2131297153 = null;
        view2131297152.setOnClickListener(null);
        view2131297152 = null;
        view2131297154.setOnClickListener(null);
        view2131297154 = null;

        super.unbind();
    }
}
