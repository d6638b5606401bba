package com.zalrobex.igas.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's SMS verification (the SMS gateway is not rebuilt): a "sent" code is
 * printed with System.out and kept per phone number for the check call.
 * sms/sendAuthCode (mobileNo, checkFlag): a 6-digit code for a registered number, at most one a minute.
 * sms/checkSms (mobileNo, smsCode, merchantCode): the kept code or "验证码错误".
 */
public class SmsApi {

    /** Kept codes by phone number: what the user reads from the printed SMS. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Long> sentAt = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void register(final Backend b) {
        b.register("sms/sendAuthCode", new Backend.Api() {
            @Override
            public JSONObject handle(Map<String, String> params) {
                String phone = params.get("mobileNo");
                if (!isUserPhone(b, phone)) {
                    return Backend.fail("300001", "该手机号未注册");
                }
                Long last = sentAt.get(phone);
                if (last != null && System.currentTimeMillis() - last < 60000) {
                    return Backend.fail("300003", "验证码已发送，请60秒后再试");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sentAt.put(phone, System.currentTimeMillis());
                System.out.println("SMS to " + phone + ": 您的验证码为" + code);
                return Backend.ok(null);
            }
        });
        b.register("sms/checkSms", new Backend.Api() {
            @Override
            public JSONObject handle(Map<String, String> params) {
                String code = codes.get(params.get("mobileNo"));
                if (code == null || !code.equals(params.get("smsCode"))) {
                    return Backend.fail("300002", "验证码错误");
                }
                return Backend.ok(null);
            }
        });
    }

    private static boolean isUserPhone(Backend b, String phone) {
        return b.find("users", "phone", phone) != null;
    }
}
