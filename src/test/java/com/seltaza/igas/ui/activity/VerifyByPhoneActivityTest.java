/*
 * Exercises the forgot-password page: entering a phone, asking for an SMS code, and moving on to
 * the change-password page with that phone. setUp starts the backend, copies everything printed to
 * standard output into a buffer, and opens the page. smsCode reads the code back from that buffer
 * the way a user would read the SMS. The tests cover the input rules for both buttons, the
 * underline colours on focus, the 60 second resend countdown, and server refusals shown as toasts.
 */
package com.seltaza.igas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.zalrobex.igas.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Forgot password: the phone is verified with an SMS code from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyByPhoneActivityTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    private VerifyByPhoneActivity page;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendTv;
    private View nextBtn;

    @Before
    public void setUp() {
        TestSupport.backend();
        // the "sent" SMS is printed: keep a copy to read the code as the user would
        stdout = System.out;
        // Every write goes both to the buffer and to the real standard output, so the log stays
        // visible while the test can search it.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                stdout.write(buf, off, len);
            }
        });
        open();
    }

    private void open() {
        // open() may run again within a test; it replaces the page and all four view references
        // with the new page's views.
        page = Robolectric.setupActivity(VerifyByPhoneActivity.class);
        phoneEt = page.findViewById(R.id.userphone_et);
        codeEt = page.findViewById(R.id.verifycode_et);
        sendTv = page.findViewById(R.id.changepwd_send_verifycode_tv);
        nextBtn = page.findViewById(R.id.next_btn);
    }

    @After
    public void tearDown() {
        // Restoring the real stream keeps later tests from printing into this instance's buffer.
        System.setOut(stdout);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String smsCode(String phone) {
        // Searches all printed text for "SMS to <phone>: " followed by any non-digits and six
        // digits; if several codes went to one phone, the earliest is returned.
        Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(printed.toString());
        assertTrue("no code sent to " + phone, m.find());
        return m.group(1);
    }

    private static void waitForToast(String text) {
        // The server's answer comes later, so the toast is polled for rather than read once.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private int lineColor(int id) {
        return ((ColorDrawable) page.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void rightCodeOpensChangePwdWithThePhone() {
        assertEquals("忘记密码", ((TextView) page.findViewById(R.id.topMenuTitleTv)).getText().toString());
        phoneEt.setText("13800138000");
        click(sendTv);
        // The countdown starts at 60 seconds and keeps the send button disabled while it runs.
        TestSupport.waitFor(() -> "剩余60秒".equals(sendTv.getText().toString()));
        assertFalse(sendTv.isEnabled());

        codeEt.setText(smsCode("13800138000"));
        click(nextBtn);
        // The next page starts only after the server accepts the code, so the test polls for it.
        TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("mobileNo"));
        ChangePwdActivity changePwd = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
        assertEquals("修改密码", ((TextView) changePwd.findViewById(R.id.topMenuTitleTv)).getText().toString());

        // after the 60 s countdown a code can be asked for again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", sendTv.getText().toString());
        assertTrue(sendTv.isEnabled());
    }

    @Test
    public void sendAndNextFollowTheInputAndLinesFollowFocus() {
        assertFalse(sendTv.isEnabled());
        assertFalse(nextBtn.isEnabled());
        // Ten digits, then eleven digits starting with 12, both keep send disabled; an 11-digit
        // number starting with 13 enables it in the theme colour.
        phoneEt.setText("1380013800");
        assertFalse(sendTv.isEnabled());
        phoneEt.setText("12800138000");
        assertFalse(sendTv.isEnabled());
        phoneEt.setText("13800138000");
        assertTrue(sendTv.isEnabled());
        assertEquals(ContextCompat.getColor(page, R.color.app_color_theme), sendTv.getCurrentTextColor());

        // Three code digits are not enough and four are, as long as the phone is valid; shortening
        // the phone then disables both buttons again.
        codeEt.setText("123");
        assertFalse(nextBtn.isEnabled());
        codeEt.setText("1234");
        assertTrue(nextBtn.isEnabled());
        phoneEt.setText("138001380");
        assertFalse(nextBtn.isEnabled());
        assertFalse(sendTv.isEnabled());

        int theme = ContextCompat.getColor(page, R.color.app_color_theme);
        int gray = ContextCompat.getColor(page, R.color.divider_line_gray);
        // Only the focused field's underline takes the theme colour; the other falls back to gray.
        phoneEt.requestFocus();
        assertEquals(theme, lineColor(R.id.v_phone_line));
        codeEt.requestFocus();
        assertEquals(gray, lineColor(R.id.v_phone_line));
        assertEquals(theme, lineColor(R.id.v_verifycode_line));

        // an empty phone is refused before anything is sent
        phoneEt.setText("");
        click(nextBtn);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        // With no dialog shown, no request was started for the empty phone.
        assertNull(ShadowDialog.getLatestDialog());

        click(page.findViewById(R.id.topMenuLeftLL));
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedSendShowsTheServersMessage() {
        phoneEt.setText("13900139000");
        click(sendTv);
        TestSupport.waitFor(() -> "剩余60秒".equals(sendTv.getText().toString()));

        // the same number again on a new page within a minute
        open();
        phoneEt.setText("13900139000");
        click(sendTv);
        waitForToast("验证码已发送，请60秒后再试");
        assertTrue(sendTv.isEnabled()); // the user may try again without editing the number

        phoneEt.setText("13700000000");
        click(sendTv);
        waitForToast("该手机号未注册");
        assertEquals("发送验证码", sendTv.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        phoneEt.setText("13800138000");
        codeEt.setText("0000");
        // The click is made without idling, so the waiting dialog must already be showing when it
        // returns.
        nextBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForToast("验证码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rejected code starts no page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
