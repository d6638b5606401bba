/*
 * Base step machine for card jobs. Subclasses list their steps in getSteps and issue each step's
 * reader command or server request in stepTo. The reader listener turns an answer into stepSuccess
 * with its bytes, an error into stepFailed, a timeout into a TIMEOUT result, and a disconnect into
 * bluetoothDisConnect. curStep is shared by all these paths: stepSuccess finds its position in the
 * list and enters the next step, so each answer must belong to the step curStep names.
 */
package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

import com.goldcard.lib.bluetooth.BtCardReader;

import java.util.Arrays;

/**
 * 读写卡的基类：持有蓝牙连接和读卡器，按 getSteps() 的顺序逐步执行，每一步的结果交给下一步。
 * 读卡器报错则当前步骤失败，读卡器无应答则超时，连接断开则通知 bluetoothDisConnect。
 */
public abstract class CardUtil {

    public interface CardUtilCallback {
        void stepTo(Step step);

        void stepResult(Step step, Step.StepResult result, String message);

        void bluetoothDisConnect();
    }

    protected BtCardReader btCardReader;
    protected CardUtilCallback callback;
    public Step curStep = Step.INIT;

    public CardUtil(BluetoothSocket bt, CardUtilCallback callback) {
        this.callback = callback;
        btCardReader = new BtCardReader(bt, new BtCardReader.Listener() {
            @Override
            public void onAnswer(byte[] data) {
                stepSuccess(data);
            }

            @Override
            public void onError(String code) {
                // The reader's error code is not passed on; the failure carries a null message.
                stepFailed();
            }

            @Override
            public void onTimeout() {
                stepResult(Step.StepResult.TIMEOUT, null);
            }

            @Override
            public void onDisconnect() {
                CardUtil.this.callback.bluetoothDisConnect();
            }
        });
    }

    protected abstract Step[] getSteps();

    /** 进入某一步；子类在此发出该步的读卡器命令或后台请求 */
    protected void stepTo(Step step, Object previousResult) {
        // curStep is set before the callback so the listener and later results see the new step.
        curStep = step;
        callback.stepTo(step);
    }

    /** 当前步骤成功：进入下一步；最后一步之后为 SUCCESS */
    protected void stepSuccess(Object result) {
        // Once SUCCESS is reached, further answers are ignored and the job is not restarted.
        if (curStep == Step.SUCCESS) return;
        Step[] steps = getSteps();
        // indexOf is -1 for INIT or any step not listed, giving 0; with four steps, curStep at
        // index 3 gives 4, which ends in SUCCESS.
        int next = Arrays.asList(steps).indexOf(curStep) + 1;
        if (next < steps.length) {
            stepTo(steps[next], result);
        } else {
            curStep = Step.SUCCESS;
            callback.stepTo(Step.SUCCESS);
        }
    }

    protected void stepFailed() {
        stepFailed(null);
    }

    protected void stepFailed(String msg) {
        stepResult(Step.StepResult.FAILED, msg);
    }

    protected void stepResult(Step.StepResult result, String msg) {
        // Reports against the step that was running and leaves curStep unchanged.
        callback.stepResult(curStep, result, msg);
    }

    /** 断开读卡器并关闭蓝牙连接 */
    public void release() {
        btCardReader.close();
    }
}
