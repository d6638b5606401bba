/*
 * Holds helpers shared by the tests. They start the backend, poll for asynchronous results while
 * running the main looper, and install a backend-reported user in the App as the logged-in user.
 * login blocks in waitFor until the HTTP answer arrives.
 */
package com.zalrobex.igas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.backend.Backend;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the backend stand-in, waiting for asynchronous answers, a logged-in user.
 */
public class TestSupport {

    public static Backend backend() {
        return Backend.start();
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // The condition is checked before the deadline, so one that turns true in the last round
        // still passes; fail throws, which ends the loop.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met in 10 s");
            try {
                // The short sleep gives background threads time to deliver before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sets the App's user as the backend reports it for userId. */
    public static void login(String userId) {
        backend();
        // A one-element array lets the anonymous callback hand the answer back to this method.
        final JSONObject[] answer = new JSONObject[1];
        Map<String, String> property = new HashMap<>();
        property.put("userId", userId);
        HttpUtil.post("user/getMeterAndAccountOfUser", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onException(Exception exp) {
                throw new AssertionError(exp);
            }
        });
        waitFor(() -> answer[0] != null);
        // Only the answer's result object is mapped to UserRelatedInfoPojo.
        App.getInstance().setUserRelatedInfo(JSON.toJavaObject(answer[0].getJSONObject("result"), UserRelatedInfoPojo.class));
    }
}
