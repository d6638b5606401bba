/*
 * Subtracts decimal strings exactly, then rounds half-up: "50" minus "5.005" at scale 2 gives
 * "45.00".
 */
package com.zalrobex.igas.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算
 */
public class BigDecimalCal {

    /**
     * a - b，保留 scale 位小数（四舍五入）
     */
    public static String subtractString(String a, String b, int scale) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
