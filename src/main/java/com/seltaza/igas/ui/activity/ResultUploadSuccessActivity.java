/*
 * Shows the result of an upload. toSuccess puts the business type, batch number, title and two
 * text lines into the Intent. initView reads the type and batch number, then showInfos copies the
 * texts into the views and the top bar title. Only the blue button has a handler here; it goes
 * back to HomeActivity and finishes this page, and the back key is consumed.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultUploadSuccessActivity extends MyBasePage {


    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;

    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;

    private String textBlack;
    private String textGray;
    private String textTitle;
    private String buttonStr;


    private BizTypeEnum bizTypeEnum;
    private String transactionBatchNum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, HomeActivity.class));
        UIUtils.finishPage(this);
    }

    @Override
    protected void getTagName() {
        TAG = ResultUploadSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Removing the top bar's left views, together with onKeyDown, leaves the blue button as
        // the way back to HomeActivity.
        getmTopBar().removeAllLeftViews();
        // Read after the base setup and the top bar change; showInfos below reads the remaining
        // extras.
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        showInfos();
    }


    /**
     * A missing text extra gives null, which the text views show as empty. The shown title comes
     * from text_title, not from navTitle.
     */
    private void showInfos() {
        textBlack = getIntent().getStringExtra("text_black");
        textTitle = getIntent().getStringExtra("text_title");
        textGray = getIntent().getStringExtra("text_gray");
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        getmTopBar().setTitle(textTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_success_upload;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the fixed charge_result string, while showInfos sets the bar's title straight from
     * the text_title extra.
     */
    @Override
    protected String navTitle() {
        return getString(R.string.charge_result);
    }

    @Override
    protected void leftBtnClicked() {
    }

    /**
     * Each extra key matches what initView and showInfos read back; renaming one side alone leaves
     * that value null.
     */
    public static void toSuccess(Context context, String transactionBatchNum, String title, String textBlack, String textGray, BizTypeEnum bizTypeEnum) {
        Intent intent = new Intent(context, ResultUploadSuccessActivity.class);
        intent.putExtra("business_type", bizTypeEnum);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key so the result page can't be left with it
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
