/*
 * Plain holder with matching getters and setters and no logic. The underscored field names also
 * carry into the accessor names, such as getLink_url and getNative_url.
 */
package com.zalrobex.igas.pojo;

/**
 * 首页轮播图的一项：图片地址、外链、原生页面与标题
 */
public class ADInfoPojo {

    private String url;
    private String link_url;
    private String native_url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getNative_url() {
        return native_url;
    }

    public void setNative_url(String native_url) {
        this.native_url = native_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
