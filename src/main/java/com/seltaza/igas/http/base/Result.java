/*
 * Plain holder that fastjson fills from a server reply, or that APIHelper builds itself when the
 * request fails; K and V are not used by any member.
 */
package com.seltaza.igas.http.base;

/**
 * 后台应答：responseCode为"100000"时成功，message为提示
 */
public class Result<K, V> {

    private String responseCode;
    private String message;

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
}
