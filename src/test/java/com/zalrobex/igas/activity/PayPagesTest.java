/*
 * Robolectric tests of the gas purchase pages for non-card meters, run as the logged-in user
 * U1001, plus the meter list and the order detail page. A test opens a pay page with `open`,
 * enters an amount with `order` (which waits for the order summary dialog) and reads dialog fields
 * with `text`. The page reached after paying is collected with `waitForStarted`. Whether a payment
 * counts as paid is the static `PayApi.paid` flag, which a test sets before confirming and which
 * is reset after each test. The red packet chooser runs as its own activity, built from the page's
 * request intent, and its result is handed back to the page by hand.
 */
package com.zalrobex.igas.activity;

import static com.zalrobex.igas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.ui.activity.ResultChargeSuccessActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;
import com.zalrobex.igas.TestSupport;
import com.zalrobex.igas.activity.seltaza.PayConfirmMecActivity;
import com.zalrobex.igas.backend.PayApi;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.pojo.MeterInfoPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The pay pages of non-card meters, the meter list, red packets and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    // U1001's meters: M01 IoT (pos 0), M02 GC IC (1), M03 seltaza IC (2), M04 MEC (3, price 3.00)
    private static final int MEC_POS = 3;

    @Before
    public void setUp() {
        // Every test starts logged in as U1001; `MEC_POS` indexes into this user's meter list.
        TestSupport.login("U1001");
    }

    @After
    public void tearDown() {
        // `PayApi.paid` is static, so it is put back to false after each test;
        // `iotPageUnpaidShowsPayFail` relies on that default.
        PayApi.paid = false;
    }

    @Test
    public void meterListRowOpensPayPageOfItsTypeWithPos() {
        ArrayList<MeterInfoPojo> meters = new ArrayList<>();
        meters.add(App.getInstance().getUserRelatedInfo().getMeterInfo().get(MEC_POS));
        // The list holds only the MEC meter, but `meterIndex` maps row 0 to `MEC_POS`, so the
        // started page must get pos 3 and not the row number 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeterListActivity.class)
                .putExtra("meterList", meters).putExtra("meterIndex", new int[]{MEC_POS, 0, 0, 0})
                .putExtra("meterType", MeterTypeEnum.SELTAZA_METER_TYPE_MECMETER).putExtra("cityCode", "0992");
        Activity list = Robolectric.buildActivity(MeterListActivity.class, intent).setup().get();
        ListView meterLV = list.findViewById(R.id.meterLV);
        // The meter type is MEC, so clicking row 0 must open the MEC pay page.
        meterLV.performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PayConfirmMecActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MEC_POS, started.getIntExtra("pos", -1));

        // The same intent is reused with an empty list and no index to reach the empty state;
        // cityCode 0992 stays on the intent and must be passed on to the binding page.
        intent.putExtra("meterList", new ArrayList<MeterInfoPojo>()).putExtra("meterIndex", (int[]) null);
        Activity empty = Robolectric.buildActivity(MeterListActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyLL).getVisibility());
        empty.findViewById(R.id.bindingBtn).performClick();
        started = shadowOf(empty).getNextStartedActivity();
        assertEquals(BindingMoreMeterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0992", started.getStringExtra("cityCode"));
    }

    @Test
    public void mecPagePaidShowsChargeSuccess() {
        PayConfirmMecActivity page = open(PayConfirmMecActivity.class, MEC_POS);
        Dialog dialog = order(page, "30");
        // 30 at the MEC price of 3.00 buys 30 / 3.00 = 10.00, shown with two decimals and the
        // unit.
        assertEquals("10.00方", text(dialog, R.id.purchaseGasTV));
        // Set before sureTV is clicked, so the payment the page makes reads as paid.
        PayApi.paid = true;
        dialog.findViewById(R.id.sureTV).performClick();
        Intent result = waitForStarted(page);
        assertEquals(ResultChargeSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(BizTypeEnum.MEC_CHARGE, result.getSerializableExtra("business_type"));
        assertTrue(result.getStringExtra("transactionBatchNum").startsWith("T"));
        // The pay page finishes itself once it has moved on to the result page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void iotPageUnpaidShowsPayFail() {
        // `open` is bounded by PayConfirmMecActivity, so PayConfirmIOTActivity must extend it; pos
        // 0 is the IoT meter M01.
        PayConfirmMecActivity page = open(PayConfirmIOTActivity.class, 0);
        Dialog dialog = order(page, "25");
        // `PayApi.paid` is still false, so the payment fails and the fail page gets the IoT
        // business type.
        dialog.findViewById(R.id.sureTV).performClick();
        Intent result = waitForStarted(page);
        assertEquals(ResultPayFailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(BizTypeEnum.IOT_CHARGE, result.getSerializableExtra("business_type"));
    }

    @Test
    public void redPacketChoiceRecomputesFromFeeTotal() {
        PayConfirmMecActivity page = open(PayConfirmMecActivity.class, MEC_POS);
        Dialog dialog = order(page, "120");
        assertEquals("120.00", text(dialog, R.id.moneyTV));
        // Row 1 gives 110.00 and row 0 then gives 115.00, so the packets are worth 10 and 5. Had
        // the second choice been taken off the already reduced 110.00, it would read 105.00.
        for (String[] choice : new String[][]{{"1", "110.00"}, {"0", "115.00"}}) {
            dialog.findViewById(R.id.redPackLL).performClick();
            Intent chooseIntent = shadowOf(page).getNextStartedActivityForResult().intent;
            // The chooser gets the unreduced fee total as money, even on the second pass.
            assertEquals("120.00", chooseIntent.getStringExtra("money"));
            Activity chooser = Robolectric.buildActivity(ChooseRedEnvelopeActivity.class, chooseIntent).setup().get();
            ListView redPacketLV = chooser.findViewById(R.id.redPacketLV);
            // The adapter is set only after the list has loaded, so the test waits for it before
            // counting.
            waitFor(() -> redPacketLV.getAdapter() != null);
            assertEquals(2, redPacketLV.getCount());
            redPacketLV.performItemClick(null, Integer.parseInt(choice[0]), 0);
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            // The chooser's result intent is delivered to the page through its shadow, as the
            // request the page started for result.
            shadowOf(page).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            // each choice is taken from feeTotal, so choices don't stack
            assertEquals(choice[1], text(dialog, R.id.moneyTV));
        }
        // After the last choice (row 0), the dialog shows the 5.00 packet.
        assertEquals("5.00元", text(dialog, R.id.redpackTV));

        // a smaller amount only gets the red packets whose minimum it reaches
        Dialog small = order(page, "60");
        // `order` waits for a dialog other than the previous one, so this is a fresh summary for
        // 60.
        small.findViewById(R.id.redPackLL).performClick();
        Activity chooser = Robolectric.buildActivity(ChooseRedEnvelopeActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ListView redPacketLV = chooser.findViewById(R.id.redPacketLV);
        waitFor(() -> redPacketLV.getAdapter() != null);
        // At 120 both packets were offered; at 60 only one of them has a minimum that 60 reaches.
        assertEquals(1, redPacketLV.getCount());
    }

    @Test
    public void amountsAreCheckedAndKeptToTwoDecimals() {
        PayConfirmMecActivity page = open(PayConfirmMecActivity.class, MEC_POS);
        // The dialog is remembered here because an invalid amount must only toast and must never
        // open a summary.
        Dialog before = ShadowDialog.getLatestDialog();
        // An empty field has its own message; a lone dot, three decimals and zero all get the
        // format message.
        for (String[] bad : new String[][]{{"", "请输入购气金额"}, {".", "请输入正确的金额，最多两位小数"},
                {"12.345", "请输入正确的金额，最多两位小数"}, {"0", "请输入正确的金额，最多两位小数"}}) {
            ((EditText) page.findViewById(R.id.amountET)).setText(bad[0]);
            page.findViewById(R.id.payBtn).performClick();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, ShadowDialog.getLatestDialog());
        // 12.5 / 3.00 = 4.166.. gas
        Dialog dialog = order(page, "12.5");
        // 4.166.. is rounded to 4.17, and the money is padded to two decimals as 12.50.
        assertEquals("4.17方", text(dialog, R.id.purchaseGasTV));
        assertEquals("12.50", text(dialog, R.id.moneyTV));
    }

    @Test
    public void paidCardOrderNotWrittenOffersWrite() {
        // A paid but unwritten card order with batch T0001 is added straight into the backend
        // data, so the detail page finds it by transId.
        JSONObject paid = new JSONObject();
        paid.put("orderId", "OP1");
        paid.put("transactionBatchNum", "T0001");
        paid.put("purchaseGas", "10.00");
        paid.put("feeTotal", "30.00");
        paid.put("paid", true);
        paid.put("written", false);
        TestSupport.backend().data().getJSONArray("orders").add(paid);
        // busiCode carries the code of ESLINKIC_IC, and the write page must receive the enum
        // itself under biztype.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("transId", "T0001").putExtra("busiCode", BizTypeEnum.ESLINKIC_IC.code());
        Activity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        View writeCardBtn = detail.findViewById(R.id.writeCardBtn);
        // The write button appears only once the detail has loaded, so the test waits for it.
        waitFor(() -> writeCardBtn.getVisibility() == View.VISIBLE);
        writeCardBtn.performClick();
        Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(BizTypeEnum.ESLINKIC_IC, write.getSerializableExtra("biztype"));
        assertEquals("T0001", write.getStringExtra("transactionBatchNum"));
    }

    /**
     * Opens a pay page for the meter at pos and runs its full setup. The bound allows both the MEC
     * page and its IoT subclass.
     */
    private static <T extends PayConfirmMecActivity> T open(Class<T> page, int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("pos", pos);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Enters the amount, asks for the order and returns the order summary dialog. */
    static Dialog order(Activity page, String amount) {
        // The wait needs a new dialog that is also showing. Without the remembered one, an earlier
        // summary (for example, the first order in `redPacketChoiceRecomputesFromFeeTotal`) would
        // end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) page.findViewById(R.id.amountET)).setText(amount);
        page.findViewById(R.id.payBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The id must name a TextView inside the dialog, or the cast fails.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next page started (the card read's permission request is skipped). */
    static Intent waitForStarted(Activity page) {
        // A one-slot array lets the lambda keep the found intent. Started intents without a
        // component are read and dropped, so only an explicit page start ends the wait.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null && next.getComponent() != null) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }
}
