/*
 * Drives the result pages through their static starters and checks what each shows and where its
 * buttons lead. A bare Activity acts as the caller: each test calls a starter on it, and started()
 * turns the recorded intent into a running page. The assert helpers then check the top bar, the
 * two info lines, the swallowed back key, the home button and the order-detail extras. The
 * write-success page is instead built from a hand-made intent and is also destroyed.
 */
package com.seltaza.igas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.enums.BizTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The result pages as the pay pages start them: texts, titles, the way home, the order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this caller's shadow holds only the intent that
     * the current test's starter sent.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Builds the page that the caller's starter asked for. */
    private <T extends Activity> ActivityController<T> started(Class<T> page) {
        // getNextStartedActivity consumes the recorded intent, so each test can take its page only
        // once.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page gets the very intent the starter built, so its extras drive what it shows.
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the caller checks the
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertResultPage(Activity page, String title, String black, String gray) {
        assertEquals(title, text(page, R.id.topMenuTitleTv));
        assertEquals(black, text(page, R.id.pay_success_info_black_tv));
        assertEquals(gray, text(page, R.id.pay_success_info_gray_tv));
        // no back arrow, and the back key is consumed
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.topMenuLeftLL)).getChildCount());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After a full down and up of the back key, the page must still be alive.
        assertFalse(page.isFinishing());
    }

    private static void assertGoesHome(Activity page) {
        click(page, R.id.pay_success_blue_btn);
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The home button both starts HomeActivity and finishes the result page.
        assertTrue(page.isFinishing());
    }

    private static void assertOrderDetail(Intent intent, String transId, BizTypeEnum type) {
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(transId, intent.getStringExtra("transId"));
        assertEquals(type.code(), intent.getStringExtra("busiCode"));
        assertTrue(intent.getBooleanExtra("isFromSuccess", false));
    }

    @Test
    public void chargeSuccessShowsTextsWithoutCodeAndGoesHome() {
        ResultChargeSuccessActivity.toSuccess(caller, "T100", "充值成功", "支付成功", "气量将在下次通讯时到表", BizTypeEnum.MEC_CHARGE);
        ResultChargeSuccessActivity page = started(ResultChargeSuccessActivity.class).get();

        assertResultPage(page, "充值成功", "支付成功", "气量将在下次通讯时到表");
        // Without a purchase code the code line is GONE, not merely empty.
        assertEquals(View.GONE, page.findViewById(R.id.pay_success_code_tv).getVisibility());
        assertGoesHome(page);
    }

    @Test
    public void chargeSuccessForCodeMeterShowsCodeAndOpensOrderByRoute() {
        ResultChargeSuccessActivity.toSuccessCode(caller, "T200", "购气成功", "支付成功", "请在表上输入购买码", BizTypeEnum.IC, "88886666");
        ResultChargeSuccessActivity page = started(ResultChargeSuccessActivity.class).get();

        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_success_code_tv).getVisibility());
        // The code appears after a fixed label and a full-width colon.
        assertEquals("购买码：88886666", text(page, R.id.pay_success_code_tv));

        click(page, R.id.pay_success_btn_2);
        // This order-detail intent is found on the application's shadow rather than the page's, so
        // it was started through the application context.
        assertOrderDetail(shadowOf(app).getNextStartedActivity(), "T200", BizTypeEnum.IC);
    }

    @Test
    public void payFailShowsItsTitleAndOpensOrderDetail() {
        ResultPayFailActivity.toFailPage(caller, "支付失败", "支付未完成", "请稍后重试", "T300", BizTypeEnum.IOT_CHARGE);
        ResultPayFailActivity page = started(ResultPayFailActivity.class).get();

        assertResultPage(page, "支付失败", "支付未完成", "请稍后重试");
        click(page, R.id.pay_success_btn_2);
        assertOrderDetail(shadowOf(page).getNextStartedActivity(), "T300", BizTypeEnum.IOT_CHARGE);
        assertGoesHome(page);
    }

    @Test
    public void uploadSuccessShowsTextsAndGoesHome() {
        ResultUploadSuccessActivity.toSuccess(caller, "T400", "上传成功", "抄表数据已上传", "请留意账单", BizTypeEnum.MEC_CHARGE);
        ResultUploadSuccessActivity page = started(ResultUploadSuccessActivity.class).get();

        assertResultPage(page, "上传成功", "抄表数据已上传", "请留意账单");
        assertGoesHome(page);
    }

    @Test
    public void writeSuccessOpensOrderDetailIgnoresBackAndUnbindsOnDestroy() {
        // The page is opened directly with its own extras, business_type and transactionBatchNum,
        // instead of through a starter.
        Intent intent = new Intent(app, ResultWriteSuccessActivity.class)
                .putExtra("business_type", BizTypeEnum.ESLINKIC_IC).putExtra("transactionBatchNum", "T500");
        ActivityController<ResultWriteSuccessActivity> controller = Robolectric.buildActivity(ResultWriteSuccessActivity.class, intent).setup();
        ResultWriteSuccessActivity page = controller.get();

        // Title and main line are fixed for this page rather than passed in.
        assertEquals("购气结果", text(page, R.id.topMenuTitleTv));
        assertEquals("写卡成功", text(page, R.id.pay_success_info_black_tv));
        page.onBackPressed();
        assertFalse(page.isFinishing());

        click(page, R.id.pay_success_btn_2);
        assertOrderDetail(shadowOf(page).getNextStartedActivity(), "T500", BizTypeEnum.ESLINKIC_IC);
        assertGoesHome(page);

        // Destroying the page must clear its view references, here the black text view and the top
        // bar.
        controller.destroy();
        assertNull(page.textBlackTv);
        assertNull(page.getmTopBar());
    }
}
