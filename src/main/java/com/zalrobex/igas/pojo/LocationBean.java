/*
 * Plain holder for a city name and code; GoldUtil keeps one shared instance of it for the current
 * city choice.
 */
package com.zalrobex.igas.pojo;

/**
 * 选择的城市
 */
public class LocationBean {

    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
