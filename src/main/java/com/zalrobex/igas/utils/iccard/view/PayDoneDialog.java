/*
 * Shows the order summary after a payment: gas amount, total cost, coupon, account spend, the red
 * packet and the amount still to pay. That amount is computed from the order's fee total and the
 * red packet. Tapping the red packet row opens ChooseRedEnvelopeActivity for a result. The host
 * activity handles that result and calls setRedpack, which recomputes the amount to pay. The
 * confirm button forwards its click to the host activity.
 */
package com.zalrobex.igas.utils.iccard.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.ChooseRedEnvelopeActivity;
import com.zalrobex.igas.pojo.SeltazaOrderPojo;
import com.zalrobex.igas.utils.BigDecimalCal;
import com.zalrobex.igas.view.dialog.BDialog;

public class PayDoneDialog implements View.OnClickListener{
    Activity context;
    BDialog bDialog;
    private View v;
    private TextView purchaseGasTV;
    private TextView totalCostTV;
    private TextView feeCouponTV;
    private TextView accountExpenditureTV;
    private TextView moneyTV;
    private TextView redpackTV;
    private LinearLayout redPackLL;
    private TextView sureTV;
    private String feeTotal;
    private String orderId;

    public PayDoneDialog(Activity context,SeltazaOrderPojo seltazaOrderPojo,String red){
        this.context = context;
        v = context.getLayoutInflater().inflate(R.layout.dialog_paydone, null);
        purchaseGasTV = v.findViewById(R.id.purchaseGasTV);
        totalCostTV = v.findViewById(R.id.totalCostTV);
        feeCouponTV = v.findViewById(R.id.feeCouponTV);
        accountExpenditureTV = v.findViewById(R.id.accountExpenditureTV);
        moneyTV = v.findViewById(R.id.moneyTV);
        redpackTV = v.findViewById(R.id.redpackTV);
        redPackLL = v.findViewById(R.id.redPackLL);
        sureTV = v.findViewById(R.id.sureTV);

        redPackLL.setOnClickListener(this);
        sureTV.setOnClickListener(this);

        setInfo(seltazaOrderPojo,red);
        // The close listener does nothing, so closing the dialog leaves the order state unchanged.
        bDialog = new BDialog(context, v, new BDialog.Listener() {
            @Override
            public void onClose() {
            }
        });
    }

    public void setInfo(SeltazaOrderPojo seltazaOrderPojo,String red) {
        // concat is called on each getter's result and on `red`, so none of them may be null.
        purchaseGasTV.setText(seltazaOrderPojo.getPurchaseGas().concat("方"));
        totalCostTV.setText(seltazaOrderPojo.getTotalCost().concat("元"));
        feeCouponTV.setText(seltazaOrderPojo.getFeeCoupon().concat("元"));
        accountExpenditureTV.setText(seltazaOrderPojo.getAccountExpenditure().concat("元"));
        feeTotal = seltazaOrderPojo.getFeeTotal();
        redpackTV.setText(red.concat("元"));
        // The amount to pay is always computed from the stored feeTotal, so later setRedpack calls
        // replace the deduction rather than stacking it.
        moneyTV.setText(BigDecimalCal.subtractString(feeTotal,red,2));
        orderId = seltazaOrderPojo.getOrderId();
    }

    public void show(){
        if(bDialog!=null){
            bDialog.show();
        }
    }

    public void dismiss(){
        if(bDialog!=null){
            bDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.redPackLL:
            Intent intent = new Intent(context, ChooseRedEnvelopeActivity.class);
            // The full fee total is passed so the chooser can work with it.
            intent.putExtra("money", feeTotal);
            // The result goes to the Activity's onActivityResult with request code 0, not to this
            // dialog.
            context.startActivityForResult(intent, 0);
            break;
        case R.id.sureTV:
            ((View.OnClickListener)context).onClick(v);
            break;
        }
    }

    public void setRedpack(String txt){
        // `txt` must not be null.
        redpackTV.setText(txt.concat("元"));
        moneyTV.setText(BigDecimalCal.subtractString(feeTotal,txt,2));
    }
}
