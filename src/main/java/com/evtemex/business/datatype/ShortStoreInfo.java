/*
 * Serializable compact store record with id, title, name, logo, brand, category, position, city,
 * address, phone, floor and flags. None of its three nested classes implements Serializable.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ShortStoreInfo
        implements Keep, Serializable {
    public long id;
    public String title;
    public String name;
    public String logoUrl;
    public ShortStoreInfo.Attributes attributes;
    public ShortStoreInfo.BrandInfo brandInfo;
    public long catId;
    public long belong;
    /**
     * Coordinates are primitive doubles, so a missing value reads as 0 rather than null.
     */
    public double posY;
    public double posX;
    public String cityId;
    public boolean hasCityLifeTag;
    public String address;
    public boolean available;
    public String phone;
    public int floorNumInMall;
    public boolean isFoodShop;

    public static class BrandInfo {
        public String brandLogoUrl;
        public String brandDesc;
        public long brandId;
        public String brandName;
    }

    /**
     * Open flag, tag, average price text, category name and a list of QuanBizTag entries.
     */
    public static class Attributes {
        public boolean open;
        public String tag;
        public String averagePrice;
        /** 分类名称 */
        public String classifyName;
        public List<ShortStoreInfo.QuanBizTag> quanBizTags;
    }

    /**
     * Holds a tag name, a description and a numeric id, where ShopListPoiInfo.QuanInfo holds text
     * and a bizTag code.
     */
    public static class QuanBizTag {
        public String bizTagName;
        public String bizTagDesc;
        public int bizTagId;
    }
}
