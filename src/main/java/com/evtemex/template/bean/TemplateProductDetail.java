/*
 * Serializable product entry of a template, which Gson fills by reflection because there are no
 * setters. Keys differ from field names only where @SerializedName says so. Flags and sizes keep
 * Java defaults (false, 0) when the reply leaves them out.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 模板中的商品详情。Prices are kept as the display strings the server sends.
 */
public class TemplateProductDetail implements Serializable {
    /**
     * name and desc have no annotation, so they read the JSON keys name and desc as spelled.
     */
    private String name;

    private String desc;

    /**
     * 手机价
     */
    private String price;

    @SerializedName("marketprice")
    private String marketPrice;

    @SerializedName("promotionlabel")
    private String promotionLabel;

    @SerializedName("isexclusivemobile")
    private boolean isExclusiveMobile;

    @SerializedName("ismiaowgoods")
    private boolean isMiaowGoods;

    /**
     * 角标图片
     */
    @SerializedName("iconurl")
    private String iconUrl;

    /**
     * Gson leaves this at 0 when the key is missing, so callers should check for zero before using
     * it to compute an aspect ratio.
     */
    @SerializedName("imagewidth")
    private int imageWidth;

    @SerializedName("imageheight")
    private int imageHeight;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public boolean isExclusiveMobile() {
        return isExclusiveMobile;
    }

    public boolean isMiaowGoods() {
        return isMiaowGoods;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
