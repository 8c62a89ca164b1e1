/*
 * Response that reports whether a brand is favorited.
 */
package com.evtemex.module.product.request;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 * 
 *
 * @description 品牌收藏状态返回结果封装对象
 */
public class BrandFavoriteStatusResponse extends GatewayBasicResponse {

    /**
     * The JSON key "val" maps onto this field. When the key is absent, the field keeps false.
     */
    @SerializedName(value = "val")
    private boolean isFavorited;

    /**
     * 返回品牌是否已收藏
     *
     * @return 品牌是否已收藏
     */
    public boolean isFavorited() {
        return isFavorited;
    }

    /**
     * 设置品牌收藏状态
     *
     * @param isFavorited 品牌是否已收藏
     */
    public void setFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }
}
