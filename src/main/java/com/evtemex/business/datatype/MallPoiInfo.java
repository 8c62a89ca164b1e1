/*
 * Plain serializable record of a single mall point of interest with nested attributes. Unlike
 * MallItemInfo, its coordinates are doubles that need no parsing, and cityId is a String rather
 * than a long.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class MallPoiInfo implements Keep, Serializable {

    public long id;
    public String name;
    public String title;
    public String phone;
    public String address;
    public long belong;
    public int type;
    public String logoUrl;
    public String openTime;
    public long catId;
    /**
     * Numeric coordinates, so unlike MallItemInfo.getDistance no Double.parseDouble step is
     * needed.
     */
    public double posX;
    public double posY;
    public String cityId;
    public int floorNumInMall;
    public boolean available;
    public BrandInfo brandInfo;
    public Attributes attributes;
    public boolean community;
    public boolean hasCityLifeTag;
    public boolean isFoodShop;
    public boolean open;

    public static class Attributes implements Keep, Serializable {
        public boolean enablePayBill;
        public List<String> specialServices;
        public List<String> serviceTools;
        public String tag;
        public double averagePrice;
        public String gdPoiId;
        public String gdFId;
        public String promotions;
        public String pbShopCode;//精品
    }
}
