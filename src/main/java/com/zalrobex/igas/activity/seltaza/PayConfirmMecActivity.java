/*
 * Drives one payment: validated amount, then order/create, then a PayDoneDialog confirmation with
 * an optional red packet, then order/pay, then a result page. The meter comes from the logged-in
 * user's meter list, at the index given by the pos extra. order, payDoneDialog and redpack are
 * shared by these steps. createOrder sets all three, onActivityResult updates redpack and the
 * dialog, and pay reads them. Subclasses change the title, the result title, the business type and
 * the paid() destination through the protected hooks.
 */
package com.zalrobex.igas.activity.seltaza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.ui.activity.ResultChargeSuccessActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;
import com.zalrobex.igas.App;
import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.pojo.MeterInfoPojo;
import com.zalrobex.igas.pojo.SeltazaOrderPojo;
import com.zalrobex.igas.utils.BigDecimalCal;
import com.zalrobex.igas.utils.iccard.view.PayDoneDialog;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 缴费确认页（非卡表）：输入金额 -> 下单 -> 订单确认（可选红包） -> 支付 -> 结果页。
 * IC卡购气页与物联网表缴费页在此基础上只改不同之处。
 */
public class PayConfirmMecActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so subclasses can read userNo and orgCode for card reading.
     */
    protected MeterInfoPojo meter;
    /**
     * Protected so the IC subclass can keep it disabled until the card is read.
     */
    protected Button payBtn;
    private EditText amountET;
    private SeltazaOrderPojo order;
    private PayDoneDialog payDoneDialog;
    // 选中的红包金额
    private String redpack = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        setTitle(pageTitle());
        // Defaults to index 0 when there is no pos extra; an index outside the list throws.
        meter = App.getInstance().getUserRelatedInfo().getMeterInfo().get(getIntent().getIntExtra("pos", 0));
        ((TextView) findViewById(R.id.meterNameTV)).setText(TextUtils.isEmpty(meter.getNickName()) ? meter.getName() : meter.getNickName());
        ((TextView) findViewById(R.id.userNoTV)).setText(meter.getUserNo());
        amountET = findViewById(R.id.amountET);
        payBtn = findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this);
    }

    protected String pageTitle() {
        return "费用收缴";
    }

    protected String resultTitle() {
        return "缴费结果";
    }

    protected BizTypeEnum bizType() {
        return BizTypeEnum.MEC_CHARGE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payBtn:
                createOrder();
                break;
            // 订单确认对话框的确认支付
            case R.id.sureTV:
                pay();
                break;
        }
    }

    private void createOrder() {
        String amount = amountET.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入购气金额");
            return;
        }
        // Accepts digits with an optional one- or two-digit fraction and rejects zero. 12.5 and 30
        // pass. 12.345, .5 and -3 fail the pattern, and 0.00 fails through signum.
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            showToast("请输入正确的金额，最多两位小数");
            return;
        }
        Map<String, String> property = new HashMap<>();
        property.put("userId", App.getInstance().getUserRelatedInfo().getUserId());
        property.put("appMeterId", meter.getAppMeterId());
        property.put("amount", amount);
        HttpUtil.post("order/create", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                if ("100000".equals(response.getString("responseCode"))) {
                    order = JSON.toJavaObject(response.getJSONObject("result"), SeltazaOrderPojo.class);
                    // Each new order resets the red packet, so a choice made for an earlier order
                    // is not carried over.
                    redpack = "0";
                    // A new dialog is built for each order and replaces the previous reference,
                    // which is what onActivityResult and pay use.
                    payDoneDialog = new PayDoneDialog(PayConfirmMecActivity.this, order, redpack);
                    payDoneDialog.show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择红包返回
        if (requestCode == 0 && resultCode == RESULT_OK && payDoneDialog != null) {
            redpack = data.getStringExtra("redpack");
            payDoneDialog.setRedpack(redpack);
        }
    }

    private void pay() {
        Map<String, String> property = new HashMap<>();
        // Relies on the order stored by createOrder; the confirm button that leads here belongs to
        // that order's dialog.
        property.put("orderId", order.getOrderId());
        property.put("transactionBatchNum", order.getTransactionBatchNum());
        property.put("redpack", redpack);
        HttpUtil.post("order/pay", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // On a failure code the dialog stays open and the page stays, so the user can
                // confirm again.
                if (!"100000".equals(response.getString("responseCode"))) {
                    showToast(response.getString("message"));
                    return;
                }
                payDoneDialog.dismiss();
                String batchNum = order.getTransactionBatchNum();
                // A success code alone does not mean the order is paid: result.paid chooses
                // between paid() and the failure page.
                if (response.getJSONObject("result").getBooleanValue("paid")) {
                    // The amount shown is feeTotal minus the red packet, rounded to two places;
                    // for example, feeTotal 50.00 with redpack 5 gives 45.00.
                    paid(batchNum, BigDecimalCal.subtractString(order.getFeeTotal(), redpack, 2));
                } else {
                    ResultPayFailActivity.toFailPage(PayConfirmMecActivity.this, resultTitle(), "支付失败",
                            "订单未支付，可在订单详情中查看", batchNum, bizType());
                }
                // The page closes after either outcome, so going back from the result page does
                // not return here.
                finish();
            }

            @Override
            public void onException(Exception exp) {
                showCommonErrToast();
            }
        });
    }

    /**
     * 支付成功后的去向
     */
    protected void paid(String batchNum, String money) {
        // Subclasses override this; the IC purchase page goes on to write the card instead.
        ResultChargeSuccessActivity.toSuccess(this, batchNum, resultTitle(), "缴费成功",
                "本次实付" + money + "元", bizType());
    }
}
