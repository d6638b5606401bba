package com.zalrobex.igas.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Backend stand-in: the IC-card paths. A card's user data (64 bytes: zone 1 of a 102 card, main
 * memory 32..95 of a 4442 card) holds userNo (16 ASCII bytes), cardNo (16 ASCII bytes), the
 * purchase counter (2 bytes) and the gas bought in 0.01 m3 (4 bytes), big-endian, the rest zero.
 * meter/getCardData, meter/check4442Data (transactionBatchNum, readCardInfo): the data to write for
 * a paid, unwritten order of the card's meter (counter + 1, gas + the order's purchaseGas); the
 * 4442 check also gives the card's password (PSC). meter/syncWriteResult (transactionBatchNum):
 * marks the order written. meter/parseCardInfo (readCardInfo, userNo, orgCode): the card's data,
 * refused when the card is not the user's meter's card.
 */
public class CardApi {

    public static void register(final Backend b) {
        b.register("meter/getCardData", p -> writeCardInfo(b, p, false));
        b.register("meter/check4442Data", p -> writeCardInfo(b, p, true));
        b.register("meter/syncWriteResult", p -> {
            JSONObject order = b.find("orders", "transactionBatchNum", p.get("transactionBatchNum"));
            if (order == null) return Backend.fail("400001", "订单不存在");
            order.put("written", true);
            return Backend.ok(null);
        });
        b.register("meter/parseCardInfo", p -> {
            JSONObject card = parse(p.get("readCardInfo"));
            JSONObject meter = b.find("meters", "userNo", p.get("userNo"));
            if (card == null) return Backend.fail("400004", "无法识别的IC卡");
            if (meter == null || !meter.getString("orgCode").equals(p.get("orgCode"))
                    || !card.getString("userNo").equals(meter.getString("userNo"))
                    || !card.getString("cardNo").equals(meter.getString("cardNo"))) {
                return Backend.fail("400005", "该卡不是当前用户的IC卡");
            }
            card.put("orgCode", meter.getString("orgCode"));
            return Backend.ok(card);
        });
    }

    private static JSONObject writeCardInfo(Backend b, Map<String, String> p, boolean with4442Password) {
        JSONObject order = b.find("orders", "transactionBatchNum", p.get("transactionBatchNum"));
        if (order == null) return Backend.fail("400001", "订单不存在");
        if (!order.getBooleanValue("paid")) return Backend.fail("400002", "订单未支付");
        if (order.getBooleanValue("written")) return Backend.fail("400003", "该订单已写卡");
        JSONObject meter = b.find("meters", "appMeterId", order.getString("appMeterId"));
        JSONObject card = parse(p.get("readCardInfo"));
        if (card == null || meter == null || !card.getString("userNo").equals(meter.getString("userNo"))
                || !card.getString("cardNo").equals(meter.getString("cardNo"))) {
            return Backend.fail("400005", "IC卡与订单的表具不符");
        }
        int gas = card.getIntValue("gas") + new BigDecimal(order.getString("purchaseGas")).movePointRight(2).intValue();
        JSONObject result = new JSONObject();
        result.put("writeCardInfo", hex(userData(card.getString("userNo"), card.getString("cardNo"),
                card.getIntValue("purchaseTimes") + 1, gas)));
        if (with4442Password) result.put("password", hex(psc4442(card.getString("cardNo"))));
        return Backend.ok(result);
    }

    /** The 64 bytes of user data of a card (as a card is issued, and as a purchase writes it). */
    public static byte[] userData(String userNo, String cardNo, int purchaseTimes, int gas) {
        ByteBuffer data = ByteBuffer.allocate(64);
        data.put(ascii16(userNo)).put(ascii16(cardNo)).putShort((short) purchaseTimes).putInt(gas);
        return data.array();
    }

    /** The 4442 card's password (PSC), derived from its card number as the card was issued. */
    public static byte[] psc4442(String cardNo) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("PSC" + cardNo).getBytes(StandardCharsets.US_ASCII));
            return new byte[]{md5[0], md5[1], md5[2]};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {userNo, cardNo, purchaseTimes, gas (0.01 m3)}, or null unless 64 bytes of hex. */
    private static JSONObject parse(String hex) {
        if (hex == null || !hex.matches("[0-9A-Fa-f]{128}")) return null;
        ByteBuffer data = ByteBuffer.allocate(64);
        for (int i = 0; i < 64; i++) data.put((byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16));
        JSONObject card = new JSONObject(true);
        card.put("userNo", new String(data.array(), 0, 16, StandardCharsets.US_ASCII).trim());
        card.put("cardNo", new String(data.array(), 16, 16, StandardCharsets.US_ASCII).trim());
        card.put("purchaseTimes", data.getShort(32) & 0xffff);
        card.put("gas", data.getInt(34));
        return card;
    }

    private static byte[] ascii16(String s) {
        byte[] field = new byte[16];
        byte[] text = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, field, 0, Math.min(16, text.length));
        return field;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
