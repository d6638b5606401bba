/*
 * Shows the outcome of a charge. The static launchers pack a business type, transaction batch
 * number, title and two lines of text into the Intent, and initView reads them back into fields
 * and views. Launching through toSuccessCode also sets the isCodeMeter flag, which makes a code
 * line visible. The blue button returns to HomeActivity and finishes the page, and the second
 * button opens the order detail route through ARouter with the stored batch number and business
 * type code.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultChargeSuccessActivity extends MyBasePage {

    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;

    @BindView(R.id.pay_success_code_tv)
    TextView codeTv;

    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;

    @BindView(R.id.chargeSuccessLl)
    FrameLayout rootView;

    private String textBlack;
    private String textGray;
    private String textTitle;
    private String buttonStr;
    /**
     * Stays false unless the Intent carries isCodeMeter; of the two launchers, only toSuccessCode
     * sets it.
     */
    private boolean isCodeMeter = false;

    private BizTypeEnum bizTypeEnum;
    private String transactionBatchNum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, HomeActivity.class));
        UIUtils.finishPage(this);
    }

    /**
     * Needs initView to have read a non-null business_type extra, because its code() is sent along
     * with the batch number and isFromSuccess set to true.
     */
    @OnClick(R.id.pay_success_btn_2)
    void viewOrder() {
        ARouter.getInstance()
               .build("/trans/order-detail")
               .withString("transId", transactionBatchNum)
               .withString("busiCode", bizTypeEnum.code())
               .withBoolean("isFromSuccess",true)
               .navigation();
    }

    @Override
    protected void getTagName() {
        TAG = ResultChargeSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Taking away the top bar's left views, together with onKeyDown, keeps the user here until
        // one of the buttons is tapped.
        getmTopBar().removeAllLeftViews();
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        isCodeMeter = getIntent().getBooleanExtra("isCodeMeter",false);
        showInfos();
    }


    /**
     * Copies the Intent's texts into the views and the top bar title; a missing extra yields null,
     * which a TextView shows as empty.
     */
    private void showInfos() {
        textBlack = getIntent().getStringExtra("text_black");
        textTitle = getIntent().getStringExtra("text_title");
        textGray = getIntent().getStringExtra("text_gray");
        String codeForMeter=getIntent().getStringExtra("codeForMeter");
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        getmTopBar().setTitle(textTitle);
        codeTv.setVisibility(isCodeMeter ? View.VISIBLE:View.GONE);
        // The label is set in both cases but can only be seen when isCodeMeter made the view
        // visible.
        codeTv.setText("购买码："+codeForMeter);
        if(isCodeMeter){
            codeTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                }
            });
        }
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_charge_success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected String navTitle() {
        return getString(R.string.charge_result);
    }

    @Override
    protected void leftBtnClicked() {
    }

    /**
     * Starts the page without the code line: isCodeMeter and codeForMeter are left out, so
     * initView falls back to false.
     */
    public static void toSuccess(Context context, String transactionNum, String title, String textBlack, String textGray, BizTypeEnum typeEnum) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", typeEnum);
        intent.putExtra("transactionBatchNum", transactionNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        context.startActivity(intent);
    }
    /**
     * Sends the same extras as toSuccess plus isCodeMeter set to true and the code to show; for
     * example, a code of 1234 is shown right after the fixed label.
     */
    public static void toSuccessCode(Context context, String transactionNum, String title, String textBlack, String textGray, BizTypeEnum typeEnum,String codeForMeter) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", typeEnum);
        intent.putExtra("transactionBatchNum", transactionNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        intent.putExtra("isCodeMeter", true);
        intent.putExtra("codeForMeter", codeForMeter);
        context.startActivity(intent);
    }

    /**
     * Every other key returns false and is left to the system's normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key so the result page can't be left with it
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
