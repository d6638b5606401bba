package com.seltaza.igas.app;

/**
 * 应用配置
 */
public class AppConfigs {

    /** 商户号，短信验证码校验时上送 */
    public static final String MERCHANT_CODE = "IGAS0001";
}
