package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

/**
 * 写卡：按订单批次号从第一步开始执行写卡步骤
 */
public abstract class CardWriteUtil extends CardUtil {
    protected String transactionBatchNum;

    public CardWriteUtil(BluetoothSocket bt, CardUtil.CardUtilCallback callback) {
        super(bt, callback);
    }

    /** 开始写卡；重试时在同一连接上从头再写 */
    public void startWrite(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
        curStep = Step.INIT;
        stepSuccess(null);
    }
}
