/*
 * Base activity for pages that supply a layout, a title and a tag through abstract hooks. onCreate
 * calls getTagName, sets the layout, binds the views with ButterKnife, then runs initView, which
 * needs the mTopBar that the binding fills. onDestroy releases the binding. A DialogUtil instance
 * per page backs the loading-dialog methods.
 */
package com.seltaza.igas.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalrobex.igas.utils.view.DialogUtil;

/**
 * 页面基类：布局、顶部栏标题与返回按钮、ButterKnife绑定、加载框
 */
public abstract class MyBasePage extends FragmentActivity {

    protected String TAG;

    /** 由MyBasePage_ViewBinding绑定 */
    protected TopBar mTopBar;

    private Unbinder unbinder;
    private final DialogUtil dialogUtil = new DialogUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTagName();
        setContentView(layoutRes());
        // ButterKnife finds the generated binding for the runtime class; mTopBar stays null until
        // this returns, so initView must come after it.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // A subclass that overrides initView must call super or set the title itself.
        mTopBar.setTitle(navTitle());
    }

    public TopBar getmTopBar() {
        return mTopBar;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void showLoadingDialog(String msg) {
        dialogUtil.showProgressDialog(this, msg);
    }

    public void closeLoadingDialog() {
        dialogUtil.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // The binding is released before super.onDestroy, and only here, because a second unbind
        // throws.
        unbinder.unbind();
        super.onDestroy();
    }

    protected abstract void getTagName();

    protected abstract Integer layoutRes();

    protected abstract String navTitle();

    /** 顶部栏返回按钮 */
    protected abstract void leftBtnClicked();
}
