/*
 * Supplies MyBasePage's hooks for the change-password page: log tag, layout, top-bar title and
 * back-button handling. MyBasePage.onCreate calls them in order and binds the views.
 */
package com.seltaza.igas.ui.activity;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

/**
 * 修改密码：手机号经短信验证后打开，号码在"mobileNo"中
 */
public class ChangePwdActivity extends MyBasePage {

    @Override
    protected void getTagName() {
        // Called first in onCreate, so TAG is set before the layout is inflated and the views are
        // bound.
        TAG = ChangePwdActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.title_change_pwd);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }
}
