/*
 * Writes a 4442 card for one order. It checks and resets the card, reads the user data area, then
 * posts it hex-encoded with the batch number to meter/check4442Data. The reply supplies the new
 * data, kept in writeCardInfo, and the card password, which stepSuccess passes into the
 * password-check step. The saved data is then written back to the same area and the result is
 * synced. Each reader answer moves one step along getSteps, so the write uses data from the server
 * reply two steps earlier.
 */
package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.utils.ByteUtil;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 4442 卡写卡：检卡、复位、读用户数据，后台校验（CHECK4442_DATA）算出要写的数据和卡密码，
 * 校验密码后写卡，最后同步写卡结果（CardWriteUtil.syncWriteResult）
 */
public class SeltaZaCardWriteUtil extends CardWriteUtil {
    /** 主存储区中用户数据的地址和长度（前 32 字节为厂商保护区） */
    public static final int DATA_ADDR = 32;
    /**
     * Length in bytes of both the read and the write, so the data is written back to the area it
     * was read from.
     */
    public static final int DATA_LEN = 64;

    /**
     * Set from the server reply in check4442Data and read two steps later by SWR44442.
     */
    private byte[] writeCardInfo;

    public SeltaZaCardWriteUtil(BluetoothSocket bt, CardUtil.CardUtilCallback callback) {
        super(bt, callback);
    }

    @Override
    protected Step[] getSteps() {
        return new Step[]{
                Step.CHK4442, Step.RSCT4442, Step.SRD4442, Step.CHECK4442_DATA, Step.CSC4442, Step.SWR44442, Step.SYN
        };
    }

    @Override
    protected void stepTo(Step step, Object result) {
        super.stepTo(step, result);
        switch (step) {
            case CHK4442:
                btCardReader.chk4442();
                break;
            case RSCT4442:
                btCardReader.rsct4442();
                break;
            case SRD4442:
                btCardReader.srd4442(DATA_ADDR, DATA_LEN);
                break;
            case CHECK4442_DATA:
                // result is the byte array the SRD4442 read answered with.
                check4442Data(ByteUtil.bytesToHexString((byte[]) result));
                break;
            case CSC4442:
                // result: the card password from the server check
                btCardReader.csc4442((byte[]) result);
                break;
            case SWR44442:
                // Writes the bytes saved from the server reply, not this step's result, which is
                // the password check's answer.
                btCardReader.swr4442(DATA_ADDR, DATA_LEN, writeCardInfo);
                break;
            case SYN:
                syncWriteResult();
                break;
            default:
                break;
        }
    }

    /** 后台按订单和卡内数据算出写卡数据和卡密码 */
    private void check4442Data(String cardData) {
        Map<String, String> property = new HashMap<>();
        property.put("transactionBatchNum", transactionBatchNum);
        property.put("readCardInfo", cardData);
        HttpUtil.post("meter/check4442Data", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                JSONObject json = object.getJSONObject("result");
                String data = json == null ? null : json.getString("writeCardInfo");
                boolean success = SUCCESS.equals(object.getString("responseCode"));
                // Data is accepted only as exactly 2 * DATA_LEN = 128 hex characters, which decode
                // to the 64 bytes written.
                if (success && data != null && data.length() == 2 * DATA_LEN) {
                    writeCardInfo = ByteUtil.hexStringToHexBytes(data);
                    // The password is decoded from hex and becomes the result passed into CSC4442.
                    stepSuccess(ByteUtil.hexStringToHexBytes(json.getString("password")));
                } else {
                    // a success without the write data shows the common error, as for the 102 card
                    stepFailed(success ? null : object.getString("message"));
                }
            }

            @Override
            public void onException(Exception exp) {
                // A network error fails the step with a null message.
                stepFailed();
            }
        });
    }
}
