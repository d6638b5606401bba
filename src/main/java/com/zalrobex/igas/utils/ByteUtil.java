/*
 * Converts between byte arrays and uppercase hex strings, two characters per byte.
 */
package com.zalrobex.igas.utils;

/**
 * 字节数组与十六进制字符串互转（读写卡数据与后台交换时使用）
 */
public class ByteUtil {

    /** {0x12, 0xAB} -> "12AB" */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xff keeps a negative byte such as -1 from printing as FFFFFFFF; it
            // prints as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** "12AB" -> {0x12, 0xAB} */
    public static byte[] hexStringToHexBytes(String hex) {
        // An odd-length string drops its last character.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
