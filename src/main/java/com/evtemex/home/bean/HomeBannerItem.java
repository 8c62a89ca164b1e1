package com.evtemex.home.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.ui.autoscroll.IBannerItem;

import java.io.Serializable;

/**
 * @Name 首页的Banner项
 * 描述：one entry of the home page's bannerlist. Its tag is the item itself, so a click hands the
 * whole item back.
 */
public class HomeBannerItem implements IBannerItem, Serializable {

    /**
     * 排序
     */
    @SerializedName("sort")
    private String sort;

    /**
     * 图片ID
     */
    @SerializedName("imgid")
    private String imgId;

    /**
     * 跳转URL
     */
    @SerializedName("jumpurl")
    private String jumpUrl;

    /**
     * 图片URL
     */
    @SerializedName("imgurl")
    private String imgUrl;

    /**
     * 0 or less when unknown.
     */
    @SerializedName("width")
    private float imgWidth;

    @SerializedName("height")
    private float imgHeight;

    public String getSort() {
        return sort;
    }

    public String getImgId() {
        return imgId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public float getImgWidth() {
        return imgWidth;
    }

    @Override
    public float getImgHeight() {
        return imgHeight;
    }

    @Override
    public Object getTag() {
        return this;
    }
}
