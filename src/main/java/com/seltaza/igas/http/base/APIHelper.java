/*
 * Sends the SMS verification-code requests. Each request method packs its arguments into a flat
 * string map and hands it, with a relative path, to post. post drives a ReqHandler through
 * onStart, then onSuccess or onFail, then onDone. A single shared instance is created lazily by
 * getInstance.
 */
package com.seltaza.igas.http.base;

import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证码接口
 */
public class APIHelper {

    /**
     * Only this exact code counts as success; any other code, including a missing one, goes to
     * onFail.
     */
    private static final String SUCCESS_CODE = "100000";

    private static APIHelper instance;

    public static APIHelper getInstance() {
        // Created on the first call and reused afterwards; APIHelper holds no other state.
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /** 发送验证码 */
    public void sendAuthCode(ReqHandler<Result<String, Object>> handler, String phone, String checkFlag) {
        Map<String, String> property = new HashMap<>();
        property.put("mobileNo", phone);
        property.put("checkFlag", checkFlag);
        // HttpUtil.post receives the relative path and the map, with keys named exactly as the
        // server expects them.
        post("sms/sendAuthCode", property, handler);
    }

    /** 校验验证码 */
    public void epayPaymentCheckSms(ReqHandler<Result<String, Object>> handler, String phone, String smsCode, String merchantCode) {
        Map<String, String> property = new HashMap<>();
        property.put("mobileNo", phone);
        property.put("smsCode", smsCode);
        // AppConfigs.MERCHANT_CODE holds the value meant for this field.
        property.put("merchantCode", merchantCode);
        post("sms/checkSms", property, handler);
    }

    @SuppressWarnings("unchecked")
    private void post(String path, Map<String, String> property, final ReqHandler<Result<String, Object>> handler) {
        // onStart runs synchronously before the request is sent, so the caller can show a loading
        // state first.
        handler.onStart();
        HttpUtil.post(path, property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw class token gives an unchecked Result; only responseCode and message are
                // declared on it, so other JSON fields are not kept.
                Result<String, Object> result = response.toJavaObject(Result.class);
                if (SUCCESS_CODE.equals(result.getResponseCode())) {
                    handler.onSuccess(result);
                } else {
                    handler.onFail(result);
                }
                // onDone follows onSuccess or onFail on both the response path and the exception
                // path, so it is the place to undo onStart.
                handler.onDone();
            }

            @Override
            public void onException(Exception exp) {
                // With no server reply, a fresh Result with a null responseCode carries the
                // generic error string as its message.
                Result<String, Object> result = new Result<>();
                result.setMessage(App.getInstance().getString(R.string.common_error));
                handler.onFail(result);
                handler.onDone();
            }
        });
    }
}
