/*
 * Order returned by order/create and converted with JSON.toJavaObject; every amount is a string.
 * The payment page sends orderId and transactionBatchNum to order/pay and subtracts the chosen red
 * packet from feeTotal to show the amount paid, so feeTotal must parse as a decimal.
 */
package com.zalrobex.igas.pojo;

/**
 * 购气订单（由服务端按金额和气价计算）
 */
public class SeltazaOrderPojo {
    /**
     * Sent as orderId to order/pay.
     */
    private String orderId;
    /**
     * The batch number that also identifies the order on the order-detail and write-card pages.
     */
    private String transactionBatchNum;
    // 购气量（方）
    private String purchaseGas;
    // 总金额
    private String totalCost;
    // 优惠金额
    private String feeCoupon;
    // 账户抵扣
    private String accountExpenditure;
    // 应付金额
    private String feeTotal;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getPurchaseGas() {
        return purchaseGas;
    }

    public void setPurchaseGas(String purchaseGas) {
        this.purchaseGas = purchaseGas;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getFeeCoupon() {
        return feeCoupon;
    }

    public void setFeeCoupon(String feeCoupon) {
        this.feeCoupon = feeCoupon;
    }

    public String getAccountExpenditure() {
        return accountExpenditure;
    }

    public void setAccountExpenditure(String accountExpenditure) {
        this.accountExpenditure = accountExpenditure;
    }

    public String getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }
}
