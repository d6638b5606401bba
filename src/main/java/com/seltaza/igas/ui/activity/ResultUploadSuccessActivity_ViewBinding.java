/*
 * Binds a ResultUploadSuccessActivity's two text views and second button as fields, and sets a
 * debounced listener only on the blue button, which calls blueBtnClick. Unbind nulls the three
 * fields, detaches that one listener and then releases the parent binding; a second call throws.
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

public class ResultUploadSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ResultUploadSuccessActivity target;

    private View view2131297152;

    @UiThread
    public ResultUploadSuccessActivity_ViewBinding(ResultUploadSuccessActivity target) {
        // Uses the decor view as the root, so the content view must be inflated first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultUploadSuccessActivity_ViewBinding(final ResultUploadSuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
        target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
        // The second button is bound only as a field; no click handler is attached to it here, so
        // only the blue button's view is kept for unbind.
        target.buyBtn = Utils.findRequiredViewAsType(source, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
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
        ResultUploadSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the guard above.
        this.target = null;

        target.textBlackTv = null;
        target.textGrayTv = null;
        target.buyBtn = null;

        view2131297152.setOnClickListener(null);
        view2131297152 = null;

        super.unbind();
    }
}
