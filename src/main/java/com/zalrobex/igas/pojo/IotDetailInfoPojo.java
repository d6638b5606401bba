/*
 * Plain holder pairing a meter's appMeterId with its balance; both are kept as strings with no
 * parsing or checks.
 */
package com.zalrobex.igas.pojo;

/**
 * 物联网表明细：余额
 */
public class IotDetailInfoPojo {

    private String appMeterId;
    private String balance;

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
