/*
 * Shows a write-success page. initView removes the top bar's left views and reads the business
 * type from the Intent. The blue button returns to HomeActivity and finishes the page, and the
 * second button opens OrderDetailsActivity for the Intent's batch number and that business type's
 * code. The empty onBackPressed override means back presses do nothing.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultWriteSuccessActivity extends MyBasePage {

    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;

    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    private BizTypeEnum bizTypeEnum;


    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, HomeActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderDetail() {
        // The Intent must carry business_type, because code() is called on the field initView
        // filled from it.
        OrderDetailsActivity.toOrderDetail(this, getIntent().getStringExtra("transactionBatchNum"), bizTypeEnum.code(),true);
    }

    @Override
    protected void getTagName() {
        TAG = ResultWriteSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        getmTopBar().removeAllLeftViews();
        // The base setup runs first; this is the only extra initView stores, while the batch
        // number is read from the Intent on click.
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.buy_gas_result);
    }

    @Override
    protected void leftBtnClicked() {
    }

    // Back is disabled on this page
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.pay_success_btn_3)
    void viewBuyAmount(){
    }

}
