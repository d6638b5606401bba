/*
 * Shows one order, looked up by its transaction batch number, and offers a write-card button for a
 * paid card-meter order that has not been written yet. Callers start it through toOrderDetail,
 * which passes transId, busiCode and isFromSuccess as extras. onCreate reads them and calls
 * getOrderDetail, which posts to order/detail and hands the result to showOrder. The write-card
 * button opens WriteCardActivity for a result, and whatever comes back triggers a fresh
 * getOrderDetail, so the status line and the button show the new state. Back navigation goes to
 * the home screen when the page was opened from a result page.
 */
package com.zalrobex.igas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.seltaza.WriteCardActivity;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情（按交易流水号）。已支付未写卡的卡表订单可在此写卡。
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Batch number of the order; it is sent as transactionBatchNum to both order/detail and the
     * write-card page.
     */
    private String transId;
    /**
     * Compared with BizTypeEnum codes; only IC or ESLINKIC_IC makes the order a card order.
     */
    private String busiCode;
    private boolean isFromSuccess;
    private View writeCardBtn;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void toOrderDetail(Context context, String transId, String busiCode, boolean isFromSuccess) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("transId", transId);
        intent.putExtra("busiCode", busiCode);
        intent.putExtra("isFromSuccess", isFromSuccess);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitle("订单详情");
        transId = getIntent().getStringExtra("transId");
        busiCode = getIntent().getStringExtra("busiCode");
        isFromSuccess = getIntent().getBooleanExtra("isFromSuccess", false);
        writeCardBtn = findViewById(R.id.writeCardBtn);
        writeCardBtn.setOnClickListener(this);
        getOrderDetail();
    }

    private void getOrderDetail() {
        Map<String, String> property = new HashMap<>();
        property.put("transactionBatchNum", transId);
        HttpUtil.post("order/detail", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // 100000 is the success code; any other code shows the server's message, and the
                // fields already on screen stay as they were.
                if ("100000".equals(response.getString("responseCode"))) {
                    showOrder(response.getJSONObject("result"));
                } else {
                    showToast(response.getString("message"));
                }
            }

            @Override
            public void onException(Exception exp) {
                showCommonErrToast();
            }
        });
    }

    private void showOrder(JSONObject order) {
        boolean paid = order.getBooleanValue("paid");
        boolean written = order.getBooleanValue("written");
        // Card orders are the only orders that can need writing, so the status and the button
        // depend on this flag.
        boolean isCardOrder = BizTypeEnum.IC.code().equals(busiCode) || BizTypeEnum.ESLINKIC_IC.code().equals(busiCode);
        ((TextView) findViewById(R.id.batchNumTV)).setText(order.getString("transactionBatchNum"));
        ((TextView) findViewById(R.id.purchaseGasTV)).setText(order.getString("purchaseGas") + "方");
        ((TextView) findViewById(R.id.moneyTV)).setText(order.getString("feeTotal") + "元");
        // Trace: when unpaid, the status is 未支付 whatever the type. A paid non-card order gives
        // 已支付. A paid card order gives 已写卡 if written, otherwise 已支付，未写卡.
        String status = !paid ? "未支付" : !isCardOrder ? "已支付" : written ? "已写卡" : "已支付，未写卡";
        ((TextView) findViewById(R.id.statusTV)).setText(status);
        // Visible only in the last of those cases, e.g. busiCode IC, paid true, written false.
        writeCardBtn.setVisibility(isCardOrder && paid && !written ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 写卡，写卡页据调用方判断写完后回到此页
        Intent intent = new Intent(this, WriteCardActivity.class);
        // Any busiCode other than IC maps to ESLINKIC_IC here, which matches because the button
        // only shows for those two codes.
        intent.putExtra("biztype", BizTypeEnum.IC.code().equals(busiCode) ? BizTypeEnum.IC : BizTypeEnum.ESLINKIC_IC);
        intent.putExtra("transactionBatchNum", transId);
        // Request code 1 is not checked on return; onActivityResult refreshes the order after any
        // result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 写卡回来后刷新订单状态
        getOrderDetail();
    }

    @Override
    public void onBackPressed() {
        // 从结果页进入时返回首页
        if (isFromSuccess) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP closes the activities above an existing HomeActivity in the task instead
            // of stacking a new copy on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // This still runs after the home launch, so this page finishes in both cases.
        super.onBackPressed();
    }
}
