/*
 * Shows a failed payment. toFailPage packs a title, two lines of text, the transaction batch
 * number and the business type into the Intent. initView copies them into fields before the base
 * setup runs, then fills the text views and sets the top bar title from navTitle. The blue button
 * returns to HomeActivity and finishes this page, and the second button opens OrderDetailsActivity
 * for the same batch number and business type code.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultPayFailActivity extends MyBasePage {


    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;

    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;
    private BizTypeEnum bizTypeEnum;
    private String textBlack;
    private String textGray;
    private String title;
    private String transactionBatchNum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, HomeActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderClick() {
        // Reads the batch number from the Intent again rather than from the field, though both
        // hold the same extra; code() needs a non-null business type.
        OrderDetailsActivity.toOrderDetail(this, getIntent().getStringExtra("transactionBatchNum"), bizTypeEnum.code(),true);
    }

    @Override
    protected void getTagName() {
        TAG = ResultPayFailActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        // Fields are filled before super.initView so the title is already set if the base setup
        // calls navTitle.
        textBlack = getIntent().getStringExtra("text_black");
        textGray = getIntent().getStringExtra("text_gray");
        title = getIntent().getStringExtra("text_title");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        super.initView();
        getmTopBar().removeAllLeftViews();
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        // Sets the title again after the left views are removed, using the text_title extra read
        // above.
        mTopBar.setTitle(navTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_fail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return title;
    }

    @Override
    protected void leftBtnClicked() {
    }

    /**
     * Extra keys match what initView reads back; renaming one side alone leaves the matching field
     * null.
     */
    public static void toFailPage(Context context, String title, String textBlack, String textGray, String transactionBatchNum, BizTypeEnum bizTypeEnum) {
        Intent intent = new Intent(context, ResultPayFailActivity.class);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("business_type", bizTypeEnum);

        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key so the result page can't be left with it
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
