/*
 * Adds a card read before the purchase: payBtn stays disabled until CardReadDialog reports
 * success, and cancelling the dialog closes the page. Amount entry, ordering and payment come from
 * PayConfirmMecActivity. Once payment succeeds, paid() sends the batch number and business type to
 * WriteCardActivity instead of a success page.
 */
package com.zalrobex.igas.activity.seltaza;

import android.content.Intent;
import android.os.Bundle;

import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.utils.iccard.view.CardReadDialog;

/**
 * IC卡购气页：先读卡，读卡成功后输入金额下单支付，支付成功去写卡
 */
public class PayConfirmICActivity extends PayConfirmMecActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读卡成功前不能下单
        payBtn.setEnabled(false);
        // Runs after super.onCreate, so meter and payBtn are already set.
        new CardReadDialog(meterType(), meter.getUserNo(), meter.getOrgCode(), this, new CardReadDialog.Callback() {
            @Override
            public void success(Object object) {
                payBtn.setEnabled(true);
            }

            @Override
            public void cancel() {
                finish();
            }
        }).show();
    }

    /**
     * The IC-meter subclass overrides this to choose METER_TYPE_ICMETER.
     */
    protected MeterTypeEnum meterType() {
        return MeterTypeEnum.SELTAZA_METER_TYPE_ICMETER;
    }

    @Override
    protected BizTypeEnum bizType() {
        return BizTypeEnum.ESLINKIC_IC;
    }

    @Override
    protected String pageTitle() {
        return "IC卡购气";
    }

    @Override
    protected String resultTitle() {
        return "购气结果";
    }

    @Override
    protected void paid(String batchNum, String money) {
        Intent intent = new Intent(this, WriteCardActivity.class);
        intent.putExtra("biztype", bizType());
        intent.putExtra("transactionBatchNum", batchNum);
        startActivity(intent);
    }
}
