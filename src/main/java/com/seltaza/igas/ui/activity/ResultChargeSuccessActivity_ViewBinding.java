/*
 * Binds a ResultChargeSuccessActivity to its views with ButterKnife. The root frame layout, three
 * text views and the second button are looked up under the source view and assigned to the
 * activity. The second and blue buttons get debounced listeners that call viewOrder and
 * blueBtnClick. Both of those views are kept here so unbind can remove their listeners, null the
 * activity's fields and then clear the parent binding; calling unbind twice throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultChargeSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ResultChargeSuccessActivity target;

    private View view2131297153;
    private View view2131297152;

    @UiThread
    public ResultChargeSuccessActivity_ViewBinding(ResultChargeSuccessActivity target) {
        // Uses the decor view as the search root, so this must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultChargeSuccessActivity_ViewBinding(final ResultChargeSuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if its id is absent, so the layout the activity inflates has to
        // contain every one of these views.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.chargeSuccessLl, "field 'rootView'", FrameLayout.class);
        target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.pay_success_code_tv, "field 'codeTv'", TextView.class);
        target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'viewOrder'");
        target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
        view2131297153 = view;
        // The debounced listener drops a quick second tap while the first click is still pending,
        // so one burst of taps opens one order page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOrder();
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


    }

    @Override
    public void unbind() {
        ResultChargeSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the guard above.
        this.target = null;

        target.rootView = null;
        target.textBlackTv = null;
        target.codeTv = null;
        target.textGrayTv = null;
        target.buyBtn = null;

        view2131297153.setOnClickListener(null);
        view2131297153 = null;
        view2131297152.setOnClickListener(null);
        view2131297152 = null;

        super.unbind();
    }
}
