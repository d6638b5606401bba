package com.zalrobex.igas.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the iGas server's home paths: login, the user's meters, IoT balances, city menus,
 * recommendations and the carousel, all answered from backend-data.json.
 */
public class HomeApi {

    public static void register(final Backend b) {
        b.register("user/login", p -> {
            JSONObject user = b.find("users", "phone", p.get("phone"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                return Backend.fail("200001", "手机号或密码错误");
            }
            return Backend.ok(userInfo(b, user));
        });
        b.register("user/getMeterAndAccountOfUser", p -> {
            JSONObject user = b.find("users", "userId", p.get("userId"));
            return user == null ? Backend.fail("200002", "用户不存在") : Backend.ok(userInfo(b, user));
        });
        // appMeterIds: comma-separated; unknown meters are left out
        b.register("meter/iotDetailInfo/get", p -> {
            JSONArray details = new JSONArray();
            for (String id : String.valueOf(p.get("appMeterIds")).split(",")) {
                JSONObject meter = b.find("meters", "appMeterId", id);
                if (meter != null) {
                    JSONObject detail = new JSONObject(true);
                    detail.put("appMeterId", id);
                    detail.put("balance", meter.getString("balance"));
                    details.add(detail);
                }
            }
            return Backend.ok(details);
        });
        b.register("common/menu_authority", p -> {
            JSONArray menus = b.data().getJSONObject("cityMenus").getJSONArray(p.get("cityCode"));
            return Backend.ok(menus == null ? new JSONArray() : menus);
        });
        // merchant without recommendations: no list (the module hides)
        b.register("common/recommend", p -> Backend.ok(b.data().getJSONObject("recommends").getJSONArray(p.get("merchantCode"))));
        b.register("common/carousel", p -> {
            JSONArray ads = b.data().getJSONObject("carousel").getJSONArray(p.get("merchantCode"));
            return Backend.ok(ads == null ? new JSONArray() : ads);
        });
    }

    /** {userId, meterInfo: the user's meters, redPacketNum} */
    private static JSONObject userInfo(Backend b, JSONObject user) {
        JSONArray meters = new JSONArray();
        for (Object id : user.getJSONArray("meterIds")) {
            JSONObject meter = b.find("meters", "appMeterId", (String) id);
            if (meter != null) {
                meters.add(meter);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("userId", user.getString("userId"));
        info.put("meterInfo", meters);
        info.put("redPacketNum", user.getIntValue("redPacketNum"));
        return info;
    }
}
