/*
 * Binds a ResultPayFailActivity's two text views and hooks debounced listeners on the blue and
 * second buttons to blueBtnClick and viewOrderClick. Neither button is stored in the activity, so
 * unbind nulls only the text fields. Both button views are held here so their listeners can be
 * detached.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultPayFailActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ResultPayFailActivity target;

    private View view2131297152;
    private View view2131297153;

    @UiThread
    public ResultPayFailActivity_ViewBinding(ResultPayFailActivity target) {
        // The decor view is the search root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultPayFailActivity_ViewBinding(final ResultPayFailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
        target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
        // The lookup throws if the id is missing, so the failure layout must contain both buttons
        // even though no activity field holds them.
        view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
        view2131297152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blueBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderClick'");
        view2131297153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOrderClick();
            }
        });


    }

    @Override
    public void unbind() {
        ResultPayFailActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on views
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textBlackTv = null;
        target.textGrayTv = null;

        view2131297152.setOnClickListener(null);
        view2131297152 = null;
        view2131297153.setOnClickListener(null);
        view2131297153 = null;

        // The parent binding is released only after this class's own references are cleared.
        super.unbind();
    }
}
