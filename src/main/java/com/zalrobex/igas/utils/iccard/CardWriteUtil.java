/*
 * Common base for card writes. startWrite stores the order batch number and starts the step
 * sequence, and syncWriteResult reports that batch to meter/syncWriteResult as the final step.
 * handleWriteResult treats any code other than SUCCESS as a sync to retry later, and still
 * advances the step.
 */
package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.utils.SyncCardResultUtil;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 写卡：按订单批次号从第一步开始执行写卡步骤
 */
public abstract class CardWriteUtil extends CardUtil {
	/**
	 * responseCode the server returns on success; the read, write and resubmit paths compare
	 * against it.
	 */
	public static final String SUCCESS="100000";
	protected String transactionBatchNum;

	public CardWriteUtil(BluetoothSocket bt, CardUtil.CardUtilCallback callback) {
		super(bt, callback);
	}

	/** 开始写卡；重试时在同一连接上从头再写 */
	public void startWrite(String transactionBatchNum) {
		this.transactionBatchNum = transactionBatchNum;
		// Resetting to INIT makes stepSuccess start from the first step again, even after a
		// finished or failed run.
		curStep = Step.INIT;
		stepSuccess(null);
	}

	public void syncWriteResult(){
		Map<String,String> property=new HashMap<>();
		property.put("transactionBatchNum", transactionBatchNum);
		HttpUtil.post("meter/syncWriteResult", property, new HttpUtil.HttpJSONCallBack() {
			
			@Override
			public void onResponse(JSONObject object) {
				handleWriteResult(object);
			}
			
			@Override
			public void onException(Exception exp) {
				// 未能同步与后台拒绝一样：保留批次号稍后再同步
				handleWriteResult(new JSONObject());
			}
		});
	}
	
	/**
	 * A failed sync does not fail the step: the card is already written, so the batch number is
	 * handed to SyncCardResultUtil.addWriteCardResult and the write still ends in success.
	 */
	public void handleWriteResult(Object object){
		HashMap<String,String> property=new HashMap<>();
		property.put("transactionBatchNum", transactionBatchNum);
		
		JSONObject jsonObject=(JSONObject)object;
		// The empty object used on network errors gives a null code, which fails the comparison
		// and queues the batch.
		String responseCode=jsonObject.getString("responseCode");
		
		if(!SUCCESS.equals(responseCode)){
			SyncCardResultUtil.addWriteCardResult(property);
		}
		// From the last step this ends the job in SUCCESS.
		stepSuccess(null);
	}
}
