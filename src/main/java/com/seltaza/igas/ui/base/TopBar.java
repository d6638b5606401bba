/*
 * Wraps the left group and the title TextView bound by MyBasePage_ViewBinding. Both are fixed at
 * construction, and each method dereferences its view.
 */
package com.seltaza.igas.ui.base;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 页面顶部栏（布局include_top_menu）：左侧的返回按钮与标题
 */
public class TopBar {

    private final ViewGroup leftViews;
    private final TextView titleTv;

    public TopBar(ViewGroup leftViews, TextView titleTv) {
        this.leftViews = leftViews;
        this.titleTv = titleTv;
    }

    public void removeAllLeftViews() {
        leftViews.removeAllViews();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
