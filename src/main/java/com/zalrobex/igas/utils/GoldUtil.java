/*
 * Eager singleton, reached through getGoldUtils, that holds refresh flags and the selected city
 * for the whole process. The flags are plain boolean fields that start false. The LocationBean is
 * final, so the city is changed through its setters rather than by replacing the object.
 */
package com.zalrobex.igas.utils;

import com.zalrobex.igas.pojo.LocationBean;

/**
 * 全局刷新标记与当前选择的城市
 */
public class GoldUtil {

    private static final GoldUtil goldUtils = new GoldUtil();

    private boolean needRefresh;
    private boolean isNeedRefreshOrders;
    private boolean isAlreadyCheckRedForHome;
    private boolean isNeedRefreshRedForMine;
    private final LocationBean locationBean = new LocationBean();

    public static GoldUtil getGoldUtils() {
        return goldUtils;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setIsNeedRefreshOrders(boolean isNeedRefreshOrders) {
        this.isNeedRefreshOrders = isNeedRefreshOrders;
    }

    public boolean isAlreadyCheckRedForHome() {
        return isAlreadyCheckRedForHome;
    }

    public void setIsAlreadyCheckRedForHome(boolean isAlreadyCheckRedForHome) {
        this.isAlreadyCheckRedForHome = isAlreadyCheckRedForHome;
    }

    public void setIsNeedRefreshRedForMine(boolean isNeedRefreshRedForMine) {
        this.isNeedRefreshRedForMine = isNeedRefreshRedForMine;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }
}
