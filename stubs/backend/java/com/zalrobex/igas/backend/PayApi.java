package com.zalrobex.igas.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * Stand-in for the server's order, payment (billing) and red-packet services. Orders are computed
 * from the amount and the meter's price and kept in the data file's "orders"; red packets come from
 * "redPackets". Billing stand-in: payment answers unpaid unless a test sets {@link #paid} itself.
 */
public class PayApi {

    /** What the billing stand-in answers; only a test's own call may set it. */
    public static boolean paid = false;

    public static void register(Backend b) {
        b.register("order/create", p -> createOrder(b, p.get("userId"), p.get("appMeterId"), p.get("amount")));
        b.register("order/pay", p -> {
            JSONObject order = b.find("orders", "transactionBatchNum", p.get("transactionBatchNum"));
            if (order == null || !Objects.equals(order.getString("orderId"), p.get("orderId"))) {
                return Backend.fail("300002", "订单不存在");
            }
            if (paid) {
                order.put("paid", true);
                order.put("redpack", p.get("redpack"));
            }
            JSONObject result = new JSONObject();
            result.put("paid", order.getBooleanValue("paid"));
            result.put("transactionBatchNum", order.getString("transactionBatchNum"));
            return Backend.ok(result);
        });
        b.register("redPacket/usable", p -> {
            BigDecimal money = new BigDecimal(p.get("money"));
            JSONArray usable = new JSONArray();
            for (Object o : b.data().getJSONArray("redPackets")) {
                JSONObject redPacket = (JSONObject) o;
                if (redPacket.getString("userId").equals(p.get("userId"))
                        && money.compareTo(redPacket.getBigDecimal("minMoney")) >= 0) {
                    usable.add(redPacket);
                }
            }
            JSONObject result = new JSONObject();
            result.put("redPackets", usable);
            return Backend.ok(result);
        });
        b.register("order/detail", p -> {
            JSONObject order = b.find("orders", "transactionBatchNum", p.get("transactionBatchNum"));
            return order == null ? Backend.fail("300002", "订单不存在") : Backend.ok(order);
        });
    }

    private static JSONObject createOrder(Backend b, String userId, String appMeterId, String amountText) {
        JSONObject user = b.find("users", "userId", userId);
        JSONObject meter = user != null && user.getJSONArray("meterIds").contains(appMeterId)
                ? b.find("meters", "appMeterId", appMeterId) : null;
        if (meter == null) return Backend.fail("300001", "燃气表不存在");
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return Backend.fail("300003", "金额不正确");
        }
        if (amount.signum() <= 0) return Backend.fail("300003", "金额不正确");
        JSONArray orders = b.data().getJSONArray("orders");
        String fee = amount.toPlainString();
        JSONObject order = new JSONObject(true);
        order.put("orderId", "O" + (orders.size() + 1));
        order.put("transactionBatchNum", "T" + System.currentTimeMillis() + orders.size());
        order.put("appMeterId", appMeterId);
        order.put("userId", userId);
        order.put("amount", fee);
        order.put("purchaseGas", amount.divide(meter.getBigDecimal("price"), 2, RoundingMode.HALF_UP).toPlainString());
        order.put("feeTotal", fee);
        order.put("paid", false);
        order.put("written", false);
        orders.add(order);

        JSONObject result = new JSONObject(true);
        result.put("orderId", order.get("orderId"));
        result.put("transactionBatchNum", order.get("transactionBatchNum"));
        result.put("purchaseGas", order.get("purchaseGas"));
        result.put("totalCost", fee);
        result.put("feeCoupon", "0.00");
        result.put("accountExpenditure", "0.00");
        result.put("feeTotal", fee);
        return Backend.ok(result);
    }
}
