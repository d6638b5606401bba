/*
 * Drives writing a gas purchase to an IC card through a Bluetooth card reader and shows progress
 * in a three-row list. onCreate reads the business type and batch number from the intent, builds
 * the rows, picks a step callback for that type and starts a Bluetooth scan. BluetoothSearcher
 * then calls btOpened with a socket, where a type-specific CardWriteUtil is built and started with
 * the batch number. The utility reports back through the callback: success completes the rows,
 * while failures show a toast and turn the single button into retry or go-home. The button state
 * also decides, through canBack, whether back is allowed, and a disconnect releases the utility
 * and rescans.
 */
package com.zalrobex.igas.activity.seltaza;

import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrobex.igas.BaseActivity;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.HomeActivity;
import com.zalrobex.igas.activity.OrderDetailsActivity;
import com.zalrobex.igas.adapter.ProgressAdapter;
import com.zalrobex.igas.enums.BizTypeEnum;
import com.zalrobex.igas.pojo.ProgressPojo;
import com.zalrobex.igas.utils.GoldUtil;
import com.zalrobex.igas.utils.bluetooth.BluetoothSearcher;
import com.zalrobex.igas.utils.iccard.CardUtil;
import com.zalrobex.igas.utils.iccard.CardWriteUtil;
import com.zalrobex.igas.utils.iccard.SeltaZaCardWriteUtil;
import com.zalrobex.igas.utils.iccard.GCCardWriteUtil;
import com.zalrobex.igas.utils.iccard.Step;

import java.util.ArrayList;
import java.util.List;

public class WriteCardActivity extends BaseActivity implements View.OnClickListener,
        BluetoothSearcher.Callback {
    /**
     * Written only by setButtonStatus and the retry click. While it is false, onBackPressed
     * ignores the press, so the user cannot leave during a scan or write until an error or success
     * enables the button.
     */
    private boolean canBack = false;

    /**
     * True only when a calling activity exists and its class name contains OrderDetailsActivity's
     * simple name. finishRefresh uses it to skip opening HomeActivity.
     */
    public boolean isFromHistory;

    private TextView topMenuRightTv;
    public Button cardpayBtn;
    public ListView progressLv;
    public ProgressAdapter progressAdapter;
    /**
     * Comes from the "biztype" extra. Only ESLINKIC_IC and IC get a callback and a card utility.
     * Any other value leaves both null, so btOpened connects but writes nothing.
     */
    private BizTypeEnum bizTypeEnum;

    /**
     * Null until btOpened builds it. btDisConned releases it and sets it back to null.
     */
    private CardWriteUtil cardUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initCardUtil();

        // Scanning starts unless a card utility already exists and has moved past its INIT step.
        if(cardUtil == null || cardUtil.curStep == Step.INIT){
            startScanDevice();
        }
    }

    /**
     * Passed to every startWrite call, both in btOpened and on retry. An empty string closes the
     * screen in initData. A null value is not checked here.
     */
    private String transactionBatchNum;

    /**
     * Reached through the callback's stepTo(SUCCESS). It marks every row done and makes the return
     * text clickable. The button becomes go-home with back allowed, because Backhome is set with
     * enable true.
     */
    private void stepToSuccess() {
        setTopMenuRightTv(true);
        progressAdapter.allFinish();
        setButtonStatus(ButtonStatus.Backhome, true);
        progressAdapter.setTitleAtIndex(1, "写卡完成");
    }

    /**
     * Built once in initCardUtil and handed to each new card utility in btOpened, so a reconnect
     * reuses the same callback.
     */
    private CardUtil.CardUtilCallback callback;
    /**
     * Must run after initData, because the choice depends on bizTypeEnum. It creates only the
     * callback; the card utility itself waits for a socket in btOpened.
     */
    private void initCardUtil(){
        if(bizTypeEnum == BizTypeEnum.ESLINKIC_IC){
            callback = new CardUtil.CardUtilCallback() {
                @Override
                public void stepTo(Step step) {
                    if(step == Step.SUCCESS){
                        stepToSuccess();
                    }
                }

                @Override
                public void stepResult(Step step, Step.StepResult result, String message) {
                    if (result == Step.StepResult.FAILED) {
                        // showErrMsg branches only on mode, so this type value does not change
                        // what the user sees.
                        int type = step.StepType() == Step.StepType.BT ? WriteCardActivity.TYPE_BLUE :
                                WriteCardActivity.TYPE_NET;
                        // CRITICAL failures give MODE_BACK, which makes the button go home. Any
                        // other level gives MODE_ALERT, which offers a retry.
                        int mode = step.Level() == Step.FailedLevel.CRITICAL ? WriteCardActivity.MODE_BACK :
                                WriteCardActivity.MODE_ALERT;
                        // Each case maps a failed step to a message prebuilt in initMsg. For
                        // CHECK4442_DATA the utility's own message is shown instead. A failure on
                        // a step not listed here shows nothing and leaves the button unchanged.
                        String msg = "";
                        switch (step) {
                            case DOWNBIN:
                                msg = errDownbin;
                                showErrMsg(msg, type, mode);
                                break;
                            case CHECKVER:
                                msg = errWritebin;
                                showErrMsg(msg, type, mode);
                                break;
                            case CHK4442:
                                msg = errChk;
                                showErrMsg(msg, type, mode);
                                break;
                            case RSCT4442:
                                msg = errRsct;
                                showErrMsg(msg, type, mode);
                                break;
                            case SRD4442:
                                msg = errSrd;
                                showErrMsg(msg, type, mode);
                                break;
                            case SWR44442:
                                msg = errSwr;
                                showErrMsg(msg, type, mode);
                                break;
                            case CSC4442:
                                msg = errCsc;
                                showErrMsg(msg, type, mode);
                                break;
                            case CHECK4442_DATA:
                                msg = message;
                                showErrMsg(msg, type, mode);
                                break;
                        }
                    } else if (result == Step.StepResult.TIMEOUT) {
                        // Any timeout is treated as a Bluetooth alert, so it always offers a
                        // retry, whatever the step.
                        showErrMsg(errBtTimeout, TYPE_BLUE, MODE_ALERT);
                    }
                }

                @Override
                public void bluetoothDisConnect() {
                    // btDisConned releases the utility, resets the rows to row 0 and scans again.
                    btDisConned();
                }
            };
        }else if(bizTypeEnum == BizTypeEnum.IC){
            // Same structure as the branch above, but for the 102 card's steps. Both SRD102 read
            // steps share errSrd.
            callback = new CardUtil.CardUtilCallback() {
                @Override
                public void stepTo(Step step) {
                    if(step == Step.SUCCESS){
                        stepToSuccess();
                    }
                }

                @Override
                public void stepResult(Step step, Step.StepResult result, String message) {
                    if (result == Step.StepResult.FAILED) {
                        int type = step.StepType() == Step.StepType.BT ? WriteCardActivity.TYPE_BLUE :
                                WriteCardActivity.TYPE_NET;
                        int mode = step.Level() == Step.FailedLevel.CRITICAL ? WriteCardActivity.MODE_BACK :
                                WriteCardActivity.MODE_ALERT;
                        String msg = "";
                        switch (step) {
                            case DOWNBIN:
                                msg = errDownbin;
                                showErrMsg(msg, type, mode);
                                break;
                            case CHECKVER:
                                msg = errWritebin;
                                showErrMsg(msg, type, mode);
                                break;
                            case CHK102:
                                msg = errChk;
                                showErrMsg(msg, type, mode);
                                break;
                            case RSCT102:
                                msg = errRsct;
                                showErrMsg(msg, type, mode);
                                break;
                            case SRD102_01602:
                                msg = errSrd;
                                showErrMsg(msg, type, mode);
                                break;
                            case SRD102_10064:
                                msg = errSrd;
                                showErrMsg(msg, type, mode);
                                break;
                            case SWR102_10064:
                                msg = errSwr;
                                showErrMsg(msg, type, mode);
                                break;
                            case CSC102:
                                msg = errCsc;
                                showErrMsg(msg, type, mode);
                                break;
                            // For BUYGAS the utility's message is passed straight on. showErrMsg
                            // replaces a null or empty text with common_error.
                            case BUYGAS:
                                if (msg == null) {
                                    showCommonErrToast();
                                } else {
                                    showErrMsg(message, type, mode);
                                }
                                break;
                        }
                    } else if (result == Step.StepResult.TIMEOUT) {
                        showErrMsg(errBtTimeout, TYPE_BLUE, MODE_ALERT);
                    }
                }

                @Override
                public void bluetoothDisConnect() {
                    btDisConned();
                }
            };
        }
        // Registers this activity as the BluetoothSearcher callback. It is released again in
        // onDestroy.
        BluetoothSearcher.init(this, this);
    }

    private void initData() {
        // getCallingActivity is non-null only when this screen was started for a result.
        ComponentName component = getCallingActivity();
        if (component == null) {
            isFromHistory = false;
        } else {
            isFromHistory = component.getClassName().contains(OrderDetailsActivity.class.getSimpleName());
        }

        // Runs before the callbacks can fire, since they read these message fields.
        initMsg();
        Intent intent = getIntent();
        bizTypeEnum = (BizTypeEnum) intent.getSerializableExtra("biztype");
        transactionBatchNum = intent.getStringExtra("transactionBatchNum");
        // An empty batch number sends the user back right away. onCreate still goes on to build
        // the view, the callback and the scan after finish() is requested.
        if ("".equals(transactionBatchNum)) {
            finishRefresh();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_cardpay);
        progressLv = findViewById(R.id.progressLv);
        topMenuRightTv = findViewById(R.id.topMenuRightTv);
        cardpayBtn = findViewById(R.id.cardpayBtn);
        //隐藏左上角返回按钮
        findViewById(R.id.topMenuLeftLL).setVisibility(View.INVISIBLE);
        // Row order matters: index 0 is connection, 1 is writing and 2 is success. stepStep,
        // setTitleAtIndex and setMsgAtIndex all address rows by these indexes.
        List<ProgressPojo> progressPojos = new ArrayList<>(3);
        ProgressPojo progressPojo = new ProgressPojo("设备连接", "正在连接读卡器，请耐心等待", false, true);
        progressPojos.add(progressPojo);
        progressPojo = new ProgressPojo("写卡", "请勿将卡拔出，否则将损坏IC卡。\n请耐心等待。", false, false);
        progressPojos.add(progressPojo);
        progressPojo = new ProgressPojo("写卡成功", "写卡成功，快去使用吧。", false, false);
        progressPojos.add(progressPojo);
        progressAdapter = new ProgressAdapter(this, progressPojos);
        progressLv.setAdapter(progressAdapter);
        progressAdapter.stepStep(0);

        setTitle("写卡");
        topMenuRightTv.setText("返回");
        topMenuRightTv.setOnClickListener(this);
        // The return text looks active, but Research is set with enable false, which also sets
        // canBack false. So back stays blocked during the first scan until a timeout or error
        // enables the button.
        setTopMenuRightTv(true);
        setButtonStatus(ButtonStatus.Research, false);
    }

    /**
     * 在写卡之前和之后可以操作返回，在写卡过程中，不允许返回
     */
    private void setTopMenuRightTv(boolean isEnable) {
        // Only changes clickability and colour; whether back actually works is still decided by
        // canBack in onBackPressed.
        topMenuRightTv.setClickable(isEnable);
        if (isEnable)
            topMenuRightTv.setTextColor(ContextCompat.getColor(this, R.color.theme_green_50));
        else
            topMenuRightTv.setTextColor(ContextCompat.getColor(this, R.color.gray200));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing here restarts the search when the screen returns. A new scan starts only from
        // btDisConned or the retry path.
        BluetoothSearcher.stopSearchDevice();
    }

    /**
     * Set in onDestroy. showErrMsg re-enables the return text, then returns early when this is
     * set, so late utility callbacks add no toast and change no rows or button.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and marks the screen destroyed before unregistering from
        // BluetoothSearcher and releasing the card utility.
        stopScanDevice();
        isDestroyed = true;
        BluetoothSearcher.release(this);
        if (cardUtil != null) {
            cardUtil.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topMenuRightTv:  //返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is allowed only when an enabled button has set canBack. Then finishRefresh flags
        // the home screen to refresh and calls finish before the default back handling runs.
        if (canBack) {
            //让首页刷新
            finishRefresh();
            super.onBackPressed();
        }
    }

    public String act0, act1, errReader, errDownbin, errWritebin;
    public String errChk, errRsct, errSrd, errSwr, errCsc, errBtTimeout;

    public void initMsg() {
        act0 = getString(R.string.act0);
        act1 = getString(R.string.act1);
        // act1 is appended to most error texts. act0 is appended only to errRsct and errCsc.
        // errBtTimeout and errReader get no suffix.
        errDownbin = getString(R.string.errDownbin) + act1;
        errWritebin = getString(R.string.errWritebin) + act1;
        errChk = getString(R.string.errChk) + act1;
        errRsct = getString(R.string.errRsct) + act0;
        errSrd = getString(R.string.errSrd) + act1;
        errSwr = getString(R.string.errSwr) + act1;
        errCsc = getString(R.string.errCsc) + act0;
        errBtTimeout = getString(R.string.errBtTimeout);
        errReader = getString(R.string.errReader);
    }

    /**
     * 开始搜索蓝牙
     */
    public void startScanDevice() {
        // searchDevice returns false when Bluetooth is off. In that case the retry button is
        // enabled, which also allows back, and the progress indicator is hidden with -1.
        if (!BluetoothSearcher.searchDevice(this)) { //如果蓝牙没打开
            showToast("蓝牙被禁用，请开启蓝牙");
            setButtonStatus(ButtonStatus.Research, true);
            progressAdapter.setShowProgress(-1);
        }
    }

    public void stopScanDevice() {
        BluetoothSearcher.stopSearchDevice();
    }

    /*******************************
     * 蓝牙连接上、关闭等事件处理
     *********************************/
    @Override
    public void btCountdown() {
        showToast("蓝牙搜索超时，请靠近读卡器");
        setButtonStatus(ButtonStatus.Research, true);
        setTopMenuRightTv(true);
        progressAdapter.setShowProgress(-1);
    }

    @Override
    public void btOpened(String deviceAddress, BluetoothSocket socket) {
        // Return is disabled for the write. It is re-enabled by showErrMsg on failure or
        // stepToSuccess on completion.
        setTopMenuRightTv(false);
        try {
            if(bizTypeEnum == BizTypeEnum.ESLINKIC_IC){
                cardUtil = new SeltaZaCardWriteUtil(socket,callback);
            }else if(bizTypeEnum == BizTypeEnum.IC){
                cardUtil = new GCCardWriteUtil(socket,callback);
            }
            if(cardUtil != null){
                // The write is started before the progress rows move to row 1. If construction or
                // start throws, the rows stay on row 0 and the reader error offers a retry.
                cardUtil.startWrite(transactionBatchNum);
                progressAdapter.stepStep(1);
                progressAdapter.setMsgAtIndex(0, "连接成功");
                progressAdapter.setTitleAtIndex(1,"正在写卡中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A construction or start failure offers a retry. If cardUtil was already assigned,
            // retry restarts the write on it; otherwise it goes through btDisConned and rescans.
            showErrMsg(errReader, TYPE_BLUE, MODE_ALERT);
        }
    }

    /**
     * Called on a reader disconnect and by the retry path when no utility exists. It frees the
     * utility and returns the rows to the connecting state.
     */
    public void btDisConned() {
        if (cardUtil != null) {
            cardUtil.release();
            cardUtil = null;
        }
        // enable false also sets canBack false, so back stays blocked while the new scan runs.
        setButtonStatus(ButtonStatus.Research, false);
        progressAdapter.setTitleAtIndex(1, "写卡");
        progressAdapter.setMsgAtIndex(0, "正在连接读卡器，请耐心等待");
        progressAdapter.stepStep(0);
        progressAdapter.setShowProgress(0);
        setTopMenuRightTv(false);
        startScanDevice();   //再次搜索
    }
    /**************************************************************************/

    public enum ButtonStatus {
        Research, //重试，开始搜索蓝牙
        Backhome  //回到首页
    }

    public void setButtonStatus(ButtonStatus bs, boolean enable) {
        // The enable flag drives both the button and canBack, so the button's state and the back
        // gate always change together. Each call replaces the click listener.
        cardpayBtn.setEnabled(enable);
        canBack = enable;
        switch (bs) {
            case Research:
                cardpayBtn.setText("重试");
                cardpayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disables the button and back at once, so a second tap cannot start
                        // another write while this one begins.
                        cardpayBtn.setEnabled(false);
                        canBack = false;
                        backToFirst();
                    }
                });
                break;
            case Backhome:
                cardpayBtn.setText("回到首页");
                cardpayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回到首页
                        Intent intent = new Intent(WriteCardActivity.this, HomeActivity.class);
                        // CLEAR_TOP finishes the activities above an existing HomeActivity in the
                        // task. The refresh flags are set first so the home screen reloads orders
                        // when it shows.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        GoldUtil.getGoldUtils().setIsNeedRefreshOrders(true);
                        GoldUtil.getGoldUtils().setNeedRefresh(true);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    public static final int TYPE_BLUE = 1;
    public static final int TYPE_NET = 2;
    public static final int MODE_BACK = 3;
    public static final int MODE_ALERT = 4;

    //直接用toast提示错误
    void showErrMsg(String errStr, int type, int mode) {
        setTopMenuRightTv(true);
        if (isDestroyed) return;
        if (errStr == null || "".equals(errStr)) {
            errStr = getString(R.string.common_error);
        }
        progressAdapter.setShowProgress(-1);
        showToast(errStr);
        if (mode == MODE_BACK) {
            setButtonStatus(ButtonStatus.Backhome, true);
        } else {
            setButtonStatus(ButtonStatus.Research, true);
        }
    }

    /**
     * With a live utility, the same batch number is written again and row 1 shows progress.
     * Without one, the reader is searched for again through btDisConned.
     */
    private void backToFirst() {
        setTopMenuRightTv(false);
        if (cardUtil != null) {
            cardUtil.startWrite(transactionBatchNum);
            progressAdapter.setShowProgress(1);
        } else {
            progressAdapter.setShowProgress(-1);
            btDisConned();
        }
    }

    //不是从订单详情进入时回到首页，并让首页刷新订单
    private void finishRefresh() {
        // Opens HomeActivity only when not started from order details. Otherwise finish() returns
        // to that screen, while the refresh flags are set in both cases.
        if (!isFromHistory) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        GoldUtil.getGoldUtils().setIsNeedRefreshOrders(true);
        GoldUtil.getGoldUtils().setNeedRefresh(true);
        finish();
    }

}
