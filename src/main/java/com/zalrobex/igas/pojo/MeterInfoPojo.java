/*
 * Serializable holder for one meter in the user's meter list, read by the payment pages. They show
 * the name or nickname and userNo, send appMeterId to order/create, and give userNo with orgCode
 * to the card reader.
 */
package com.zalrobex.igas.pojo;

import java.io.Serializable;

/**
 * 燃气表信息
 */
public class MeterInfoPojo implements Serializable {

    /**
     * The meter id sent as appMeterId when an order is created.
     */
    private String appMeterId;
    private String name;
    /**
     * When this is empty, the payment page shows name instead.
     */
    private String nickName;
    private String archivesCode;
    private String companyCode;
    private String gasmeterType;
    private String userNo;
    /**
     * Passed with userNo to CardReadDialog on the IC purchase page.
     */
    private String orgCode;

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getArchivesCode() {
        return archivesCode;
    }

    public void setArchivesCode(String archivesCode) {
        this.archivesCode = archivesCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getGasmeterType() {
        return gasmeterType;
    }

    public void setGasmeterType(String gasmeterType) {
        this.gasmeterType = gasmeterType;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
