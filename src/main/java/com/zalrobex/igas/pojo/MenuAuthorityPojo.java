/*
 * Plain holder that keeps menuState as a raw string; nothing here turns it into a boolean, unlike
 * MenuAuthorityBean.
 */
package com.zalrobex.igas.pojo;

/**
 * 城市菜单权限接口的一项：menuState 为 "1" 时可用
 */
public class MenuAuthorityPojo {

    private String menuId;
    private String menuState;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuState() {
        return menuState;
    }

    public void setMenuState(String menuState) {
        this.menuState = menuState;
    }
}
