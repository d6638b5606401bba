/*
 * Keeps write-card results that could not be reported, stored as one JSON array string in private
 * SharedPreferences, and posts them again later. addWriteCardResult appends an entry, and
 * syncWriteCardResults posts each stored entry to meter/syncWriteResult, dropping it only when the
 * response code equals CardWriteUtil.SUCCESS. Every change reloads the array, edits it and writes
 * it back. Add and remove are synchronized on the class so that one read-modify-write cannot
 * overwrite another's entry.
 */
package com.zalrobex.igas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.utils.iccard.CardWriteUtil;
import com.zalrobex.igas.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 写卡结果同步失败时保存下来（SharedPreferences），首页加载时重新提交 meter/syncWriteResult，
 * 后台应答成功（100000）后删除
 */
public class SyncCardResultUtil {

    private static final String PREFS = "SYNC_CARD_RESULT";
    private static final String KEY = "pending";

    public static synchronized void addWriteCardResult(Map<String, String> property) {
        JSONArray pending = load();
        JSONObject item = new JSONObject(new HashMap<String, Object>(property));
        // An entry equal to a stored one is not added again, so repeated failures for the same
        // batch leave a single entry.
        if (!pending.contains(item)) {
            pending.add(item);
            save(pending);
        }
    }

    /** 重新提交所有保存的写卡结果 */
    public static void syncWriteCardResults() {
        // Iterates a copy loaded once and posts each entry on its own, so several requests can be
        // in flight together.
        for (Object o : load()) {
            final JSONObject item = (JSONObject) o;
            Map<String, String> property = new HashMap<>();
            for (String key : item.keySet()) {
                property.put(key, item.getString(key));
            }
            HttpUtil.post("meter/syncWriteResult", property, new HttpUtil.HttpJSONCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    // Runs on the main thread through HttpUtil; any other code, or a network
                    // error, keeps the entry for the next call.
                    if (CardWriteUtil.SUCCESS.equals(response.getString("responseCode"))) {
                        remove(item);
                    }
                }

                @Override
                public void onException(Exception exp) {
                    // 保留，下次进入首页再提交
                }
            });
        }
    }

    private static synchronized void remove(JSONObject item) {
        // Reloads rather than reusing the iterated copy, so entries added during the sync survive;
        // the item is matched by equal content.
        JSONArray pending = load();
        pending.remove(item);
        save(pending);
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray load() {
        // An absent key defaults to "[]", and a null parse result becomes an empty array so
        // callers can always iterate.
        JSONArray pending = JSON.parseArray(prefs().getString(KEY, "[]"));
        return pending == null ? new JSONArray() : pending;
    }

    private static void save(JSONArray pending) {
        // commit writes synchronously, so the list is stored before the method returns.
        prefs().edit().putString(KEY, pending.toJSONString()).commit();
    }
}
