/*
 * Base for pages whose layouts include the top menu. After each content change it wires
 * topMenuLeftLL to act like the back key, and setTitle also writes to topMenuTitleTv. The null
 * checks let layouts without those views work. Toasts go through a DialogUtil owned by each
 * activity.
 */
package com.zalrobex.igas;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalrobex.igas.utils.view.DialogUtil;

/**
 * 页面基类：顶部菜单栏的标题与返回，以及提示
 */
public class BaseActivity extends FragmentActivity {

    private final DialogUtil dialogUtil = new DialogUtil();

    @Override
    public void onContentChanged() {
        // onContentChanged runs after setContentView, so the lookup sees the new layout.
        super.onContentChanged();
        View left = findViewById(R.id.topMenuLeftLL);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Call setTitle after setContentView; before that the title view is not found and only the
        // window title changes.
        TextView titleTv = findViewById(R.id.topMenuTitleTv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void showToast(String msg) {
        dialogUtil.showToast(this, msg);
    }

    public void showCommonErrToast() {
        dialogUtil.showCommonErrToast(this);
    }
}
