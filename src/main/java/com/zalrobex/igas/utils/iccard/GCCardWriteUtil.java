/*
 * Runs the card-write flow for this card family as an ordered series of reader commands and server
 * calls. getSteps fixes the order and sets a progress value on each shared Step constant. stepTo
 * handles one step at a time: it starts the reader command or HTTP post for that step, and the
 * result from the previous step arrives as `result`. The flow derives a two-byte password from the
 * first read, reads 64 bytes, sends them to the server as hex, and writes the 64 bytes the server
 * returns. Each step finishes by calling stepSuccess or stepFailed, which are inherited.
 */
package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.utils.ByteUtil;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class GCCardWriteUtil extends CardWriteUtil {
	public GCCardWriteUtil(BluetoothSocket bt,CardUtil.CardUtilCallback callback) {
		super(bt,callback);
	}
	
	@Override
	protected Step[] getSteps(){
		// The values are stored on the enum constants, so every user of Step sees them until
		// another getSteps call sets them again. INIT, DOWNBIN, CHECKVER and SUCCESS get values
		// here but are not in the returned run order.
		Step.INIT.setValue(0);
		Step.DOWNBIN.setValue(10);
		Step.CHECKVER.setValue(20);
		
		Step.CHK102.setValue(40);
		Step.RSCT102.setValue(45);
		Step.SRD102_01602.setValue(50);
		Step.CSC102.setValue(60);
		Step.SRD102_10064.setValue(70);
		Step.BUYGAS.setValue(80);
		Step.SWR102_10064.setValue(90);
		Step.SYN.setValue(95);
		Step.SUCCESS.setValue(100);
		// The array order is the run order. CSC102, BUYGAS and SWR102_10064 cast `result` to
		// byte[], so the step before each of them must hand on bytes.
		return new Step[]{
			Step.CHK102,Step.RSCT102,Step.SRD102_01602,Step.CSC102,Step.SRD102_10064,Step.BUYGAS,Step.SWR102_10064,Step.SYN			
			};
	}
	
	@Override
	protected void stepTo(Step step, Object result) {
		super.stepTo(step, result);
		switch (step) {
			case CHK102:
				btCardReader.chk102();
				break;
	        case RSCT102:
				btCardReader.rsct102();
				break;
	        case SRD102_01602:
				btCardReader.srd102(0, 16, 2);
				break;
	        case CSC102:
				// result must be a byte[] of at least 2 bytes, or getPassword throws.
				byte[] pwd=getPassword((byte[])result);
				btCardReader.csc102(2, pwd);
				break;
	        case SRD102_10064:
				btCardReader.srd102(1, 0, 64);
				break;
	        case BUYGAS:
				getCardData(ByteUtil.bytesToHexString((byte[])result));
				break;
	        case SWR102_10064:
				btCardReader.swr102(1, 0,64, (byte[])result);
				break;
			case SYN:
				syncWriteResult();
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps data[0] as the second byte and swaps the nibbles of data[1] for the first byte. The
	 * cast keeps only the low 8 bits of the XOR. Example: data {0x12, 0x3A}: high 0x3A0, low 0x03,
	 * XOR 0x3A3, cast 0xA3, so pwd is {0xA3, 0x12}.
	 */
	public byte[] getPassword(byte[] data){
		byte[] pwd =new byte[2];
		pwd[1] = data[0];
		int high=(data[1]&0xff)<<4;
		int low=(data[1]&0xff)>>4;
		pwd[0] = (byte)(high^low);
		return pwd;
	}

	/**
	 * 通知后台读卡结果
	 * @param cardData String
	 */
	public void getCardData(String cardData){
		Map<String,String> property=new HashMap<>();
		property.put("transactionBatchNum", transactionBatchNum);
		property.put("readCardInfo", cardData);
		// The reply arrives asynchronously, so this step ends only when a callback calls
		// stepSuccess or stepFailed.
		HttpUtil.post("meter/getCardData", property, new HttpUtil.HttpJSONCallBack() {
			
			@Override
			public void onResponse(JSONObject object) {
				handleGetCardData(object);
			}
			
			@Override
			public void onException(Exception exp) {
				stepFailed();
			}
		});
	}
	
	public void handleGetCardData(Object object){
		JSONObject jsonObject=(JSONObject)object;
		String responseCode=jsonObject.getString("responseCode");
		if(SUCCESS.equals(responseCode)){
			JSONObject json=jsonObject.getJSONObject("result");
			if(json==null){
				stepFailed();
			}else{
				String writeCardInfo=json.getString("writeCardInfo");
				// 128 hex characters decode to the 64 bytes that SWR102_10064 writes at offset 0.
				// Missing data or another length fails the step.
				if(btCardReader!=null&&writeCardInfo!=null&&writeCardInfo.trim().length()==128){
					stepSuccess(ByteUtil.hexStringToHexBytes(writeCardInfo.trim()));
				}else{
					stepFailed();
				}
			}
		}else{
			// The server's message is passed on when present; otherwise the default failure is
			// reported.
			String msg=jsonObject.getString("message");
			if(msg!=null){
				stepFailed(msg);
			}else{
				stepFailed();
			}
		}
	}

}
