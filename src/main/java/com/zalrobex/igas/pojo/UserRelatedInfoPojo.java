/*
 * Serializable holder for the logged-in user, read through App by the payment page: userId goes
 * into order/create, and the pos extra indexes meterInfo to pick the meter.
 */
package com.zalrobex.igas.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户及其燃气表、红包数
 */
public class UserRelatedInfoPojo implements Serializable {

    private String userId;
    private List<MeterInfoPojo> meterInfo;
    private int redPacketNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<MeterInfoPojo> getMeterInfo() {
        return meterInfo;
    }

    public void setMeterInfo(List<MeterInfoPojo> meterInfo) {
        this.meterInfo = meterInfo;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public void setRedPacketNum(int redPacketNum) {
        this.redPacketNum = redPacketNum;
    }
}
