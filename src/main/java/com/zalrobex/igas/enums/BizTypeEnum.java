/*
 * Business types passed between pages and result screens; code() gives the string compared with
 * busiCode.
 */
package com.zalrobex.igas.enums;

/**
 * 业务类型：IC卡购气（102卡、4442卡）与表端充值
 */
public enum BizTypeEnum {
    IC("IC"),
    ESLINKIC_IC("ESLINKIC_IC"),
    IOT_CHARGE("IOT"),
    MEC_CHARGE("MEC");

    private final String code;

    BizTypeEnum(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
