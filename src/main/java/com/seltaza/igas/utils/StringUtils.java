/*
 * matches tests the whole string, so 13800138000 passes, but a value with a leading space or null
 * does not.
 */
package com.seltaza.igas.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 是否为大陆手机号：11位，1开头，第二位3-9 */
    public static boolean istelphonenum(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
