/*
 * Meter types, each with a string code; the IC purchase pages hand code 2 or 3 to the card reader.
 */
package com.zalrobex.igas.enums;

/**
 * 燃气表类型，code 即燃气表的 gasmeterType
 */
public enum MeterTypeEnum {
    METER_TYPE_IOTMETER("1"),
    METER_TYPE_ICMETER("2"),
    SELTAZA_METER_TYPE_ICMETER("3"),
    SELTAZA_METER_TYPE_MECMETER("4");

    private final String code;

    MeterTypeEnum(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
