/*
 * Holds the text of one product share: title, body text, three URLs, the product's name and its
 * price. Each value is stored exactly as set, with no check, so any value that is never set stays
 * null. The class is handed to share code as an IOKSShareBean.
 */
package com.evtemex.bean;

import com.evtemex.module.aosp.onekeyshare.bean.IOKSShareBean;

/**
 * 分享内容 of a product: what the share panel sends.
 */
public class ShareContentBean implements IOKSShareBean {
    private String title;
    private String content;
    private String iconUrl;
    private String webUrl;
    private String imgUrl;
    private String name;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is a string, so no number format or rounding is applied here.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
