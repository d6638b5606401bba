/*
 * Plain holder read by HomeMenuAdapter: menuId selects the label, and available decides whether
 * the entry is enabled.
 */
package com.zalrobex.igas.pojo;

/**
 * 城市菜单的一项：菜单编号与是否可用
 */
public class MenuAuthorityBean {

    private String menuId;
    private boolean available;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
