/*
 * Reply to the recommendation request: responseCode and message as in the other replies, with
 * result holding the items. result stays null when the reply has no result field.
 */
package com.zalrobex.igas.pojo;

import java.util.List;

/**
 * 首页推荐/轮播接口的应答
 */
public class ProductRecommendsInfo {

    private String responseCode;
    private String message;
    private List<ProductRecommendsBean> result;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductRecommendsBean> getResult() {
        return result;
    }

    public void setResult(List<ProductRecommendsBean> result) {
        this.result = result;
    }
}
