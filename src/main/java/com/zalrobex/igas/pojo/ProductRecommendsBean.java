/*
 * Plain holder for one recommended item. CompetitiveProductsAdapter shows title and loads img as
 * the image address; linkUrl and nativeUrl are not read by that adapter.
 */
package com.zalrobex.igas.pojo;

/**
 * 首页推荐（或轮播）的一项
 */
public class ProductRecommendsBean {

    private String img;
    private String linkUrl;
    private String nativeUrl;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
