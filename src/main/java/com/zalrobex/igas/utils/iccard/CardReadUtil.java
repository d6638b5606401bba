/*
 * Reads a user's record from an IC card through the Bluetooth reader and has the server decode it.
 * startRead resets to INIT and enters the first step. The base class then advances one step per
 * reader answer and passes each answer's bytes into the next stepTo. The meter type selects the
 * 4442 or 102 sequence, and the last step hex-encodes the bytes read and posts them with the user
 * and organisation codes to meter/parseCardInfo. A success response hands the result object to
 * ReadCallback.success; failures, rejections and timeouts reach ReadCallback.failed.
 */
package com.zalrobex.igas.utils.iccard;

import android.bluetooth.BluetoothSocket;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.utils.ByteUtil;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读卡：读出卡内用户数据，由后台解析（4442 卡 PARSE4442_INFO，102 卡 PARSE_GC102_INFO）；
 * 不是该用户的卡由后台拒绝
 */
public class CardReadUtil extends CardUtil {

    public interface ReadCallback {
        void success(Object object);

        void failed(String msg);
    }

    private final MeterTypeEnum meterType;
    private final String userNo;
    private final String orgCode;
    private ReadCallback readCallback;

    private CardReadUtil(BluetoothSocket socket, CardUtil.CardUtilCallback callback, MeterTypeEnum meterType, String userNo, String orgCode) {
        super(socket, callback);
        this.meterType = meterType;
        this.userNo = userNo;
        this.orgCode = orgCode;
    }

    public static CardReadUtil getCardReadUtil(BluetoothSocket socket, CardUtil.CardUtilCallback callback, MeterTypeEnum meterType, String userNo, String orgCode) {
        return new CardReadUtil(socket, callback, meterType, userNo, orgCode);
    }

    /**
     * readCallback must be set before stepping, since stepResult and parseCardInfo call it without
     * a null check.
     */
    public void startRead(ReadCallback readCallback) {
        this.readCallback = readCallback;
        curStep = Step.INIT;
        // INIT is not in the step list, so indexOf gives -1, the next index is 0 and the first
        // step starts.
        stepSuccess(null);
    }

    @Override
    protected Step[] getSteps() {
        if (meterType == MeterTypeEnum.SELTAZA_METER_TYPE_ICMETER) {
            return new Step[]{Step.CHK4442, Step.RSCT4442, Step.SRD4442, Step.PARSE4442_INFO};
        }
        return new Step[]{Step.CHK102, Step.RSCT102, Step.SRD102_10064, Step.PARSE_GC102_INFO};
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
                // Reads DATA_LEN bytes from DATA_ADDR, the same area SeltaZaCardWriteUtil writes.
                btCardReader.srd4442(SeltaZaCardWriteUtil.DATA_ADDR, SeltaZaCardWriteUtil.DATA_LEN);
                break;
            case CHK102:
                btCardReader.chk102();
                break;
            case RSCT102:
                btCardReader.rsct102();
                break;
            case SRD102_10064:
                btCardReader.srd102(1, 0, 64);
                break;
            case PARSE4442_INFO:
            case PARSE_GC102_INFO:
                // result is the byte array the previous read step answered with.
                parseCardInfo(ByteUtil.bytesToHexString((byte[]) result));
                break;
            default:
                break;
        }
    }

    private void parseCardInfo(String cardData) {
        Map<String, String> property = new HashMap<>();
        property.put("readCardInfo", cardData);
        property.put("userNo", userNo);
        property.put("orgCode", orgCode);
        HttpUtil.post("meter/parseCardInfo", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject object) {
                if (CardWriteUtil.SUCCESS.equals(object.getString("responseCode"))) {
                    // Called before the callback: from the last step it sets curStep to SUCCESS,
                    // so a later stray answer is ignored.
                    stepSuccess(null);
                    readCallback.success(object.getJSONObject("result"));
                } else {
                    // The server message goes through stepResult, reaching both the step callback
                    // and readCallback.failed.
                    stepFailed(object.getString("message"));
                }
            }

            @Override
            public void onException(Exception exp) {
                // A network error fails the step with a null message.
                stepFailed();
            }
        });
    }

    /** 任一步失败或超时：读卡失败 */
    @Override
    protected void stepResult(Step.StepResult result, String msg) {
        // The base runs first so the step callback sees the current step and outcome; TIMEOUT
        // results also end up in readCallback.failed.
        super.stepResult(result, msg);
        readCallback.failed(msg);
    }
}
