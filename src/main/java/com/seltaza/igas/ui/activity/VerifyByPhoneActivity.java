/*
 * Runs the first step of a forgot-password flow: the user enters a phone number, requests an SMS
 * code, types it, and after a successful server check moves to ChangePwdActivity with the number.
 * Text watchers keep two buttons in step with the input: send is enabled only for a valid number
 * while no countdown runs, and next only for a valid number with at least four code characters. A
 * successful send starts a 60-second AuthCodeTimer whose ticks show the seconds left and whose
 * finish enables send again. isTimeFinished is the state shared between the timer and the phone
 * watcher, and onDestroy cancels the timer.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

public class VerifyByPhoneActivity extends MyBasePage {

    @BindView(R.id.userphone_et)
    EditText phoneEt;

    @BindView(R.id.verifycode_et)
    EditText verifyCodeEt;

    @BindView(R.id.changepwd_send_verifycode_tv)
    TextView sendVerifyCodeTv;

    @BindView(R.id.next_btn)
    TextView nextBtn;

    @BindView(R.id.v_phone_line)
    View vPhoneLineView;

    @BindView(R.id.v_verifycode_line)
    View vVerifyCodeLineView;

    /**
     * False while a countdown runs, so editing the number cannot enable send in the middle of one.
     */
    private boolean isTimeFinished = true;

    /**
     * Passed unchanged to sendAuthCode along with the phone number.
     */
    private String checkFlag="2";

    @Override
    protected void getTagName() {
        TAG = VerifyByPhoneActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_verify_byphone;
    }

    @Override
    protected String navTitle() {

        return getResources().getString(R.string.title_forgot_pwd);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @OnTextChanged(R.id.userphone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // Example: a valid number typed 30 seconds into a countdown still leaves send disabled,
        // because isTimeFinished is false.
        setSendAuthcodeTvStatus(StringUtils.istelphonenum(s.toString()) && isTimeFinished);
        checkLoginable();
    }

    private void setSendAuthcodeTvStatus(boolean status) {
        sendVerifyCodeTv.setEnabled(status);
        // The colour follows the enabled state: theme colour when enabled, light text colour
        // otherwise.
        int textColor = ContextCompat.getColor(this, status ? R.color.app_color_theme : R.color.text_lightwhite);
        sendVerifyCodeTv.setTextColor(textColor);
    }

    @OnTextChanged(R.id.verifycode_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        checkLoginable();
    }

    private void checkLoginable() {
        // Next needs a valid phone and at least four code characters; the code is not trimmed
        // here, though checkSmsCode sends it trimmed.
        boolean loginable = StringUtils.istelphonenum(phoneEt.getText().toString())
                && (verifyCodeEt.getText().toString().length() >= 4);
        nextBtn.setEnabled(loginable);
    }

    @OnClick(R.id.changepwd_send_verifycode_tv)
    void sendAuthClick(View view) {
        // Disabled before the request so a second tap cannot ask for another code while this one
        // is in flight.
        view.setEnabled(false);
        setSendAuthcodeTvStatus(false);
        sendAuthCode();
    }

    private void sendAuthCode() {
        String userphone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(userphone)) {
            ToastUtil.showShort(VerifyByPhoneActivity.this, "请先输入手机号");
            return;
        }
        // onStart shows a loading dialog that onDone closes.
        APIHelper.getInstance().sendAuthCode(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // Only a successful send starts the countdown; send then stays disabled until the
                // timer finishes.
                startTimer();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(VerifyByPhoneActivity.this, result.getMessage());
                // Nothing was sent, so send is offered again for the same number.
                setSendAuthcodeTvStatus(true);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, userphone,checkFlag);
    }


    AuthCodeTimer authCodeTimer;

    private void startTimer() {
        // The timer is created once and reused, so a later send restarts the same instance.
        if (authCodeTimer == null) {
            // 60000 ms counted down in 1000 ms steps drives a once-a-second label over one minute.
            authCodeTimer = new AuthCodeTimer(60000, 1000);
        }
        isTimeFinished = false;
        authCodeTimer.start();
    }

    private void cancelTimer() {
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            // Dropped so that a later startTimer would build a new timer.
            authCodeTimer = null;
        }
    }

    @OnClick(R.id.next_btn)
    void onNextClick(View view) {
        checkSmsCode();
    }

    private void checkSmsCode()
    {
        final String phoneStr = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showShort(VerifyByPhoneActivity.this, "请先输入手机号");
            return;
        }

        // The trimmed code is what reaches the server, so surrounding spaces are not sent.
        String smsCode= verifyCodeEt.getText().toString().trim();

        APIHelper.getInstance().epayPaymentCheckSms(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // The flow moves on only after the server accepts the code, and the number goes
                // with it under the key mobileNo.
                toActivity(new Intent(VerifyByPhoneActivity.this, ChangePwdActivity.class)
                        .putExtra("mobileNo", phoneStr));
            }

            @Override
            public void onFail(Result<String, Object> result) {
                // On failure the user stays on this page with both inputs kept and can try again.
                ToastUtil.showShort(VerifyByPhoneActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        },phoneStr,smsCode, AppConfigs.MERCHANT_CODE);

    }

    @Override
    protected void onDestroy() {
        // Cancelled first so no later tick or finish callback updates this page's views.
        cancelTimer();
        super.onDestroy();
    }

    @OnFocusChange(R.id.userphone_et)
    void onPhoneEtFocusChange(boolean hasFocus) {
        // The underline under the phone field takes the theme colour while the field has focus and
        // the grey divider colour otherwise; the code field below works the same way.
        if (hasFocus) {
            vPhoneLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            vPhoneLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    @OnFocusChange(R.id.verifycode_et)
    void onVerifyCodeEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            vVerifyCodeLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            vVerifyCodeLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    /**
     * 1分钟倒计时
     */
    class AuthCodeTimer extends CountDownTimer {

        /**
         * Takes the total duration and the tick interval in milliseconds and passes them to
         * CountDownTimer.
         */
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting the flag first lets later phone edits enable send again.
            isTimeFinished = true;
            // Send is enabled even if the current number is invalid; the next edit of the phone
            // field works out its state again.
            setSendAuthcodeTvStatus(true);
            sendVerifyCodeTv.setEnabled(true);
            sendVerifyCodeTv.setText(R.string.send_auth_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick so the button stays off for the whole countdown.
            setSendAuthcodeTvStatus(false);
            // Example: with 42500 ms left, integer division gives 42, so the label shows 42
            // seconds remaining.
            sendVerifyCodeTv.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

}
