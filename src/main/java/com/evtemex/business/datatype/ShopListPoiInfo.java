/*
 * Serializable shop or POI list entry with name, contact details, location, brand, banner and map
 * ids, attributes and short coupon entries. ShopAttribute carries queue flags, cinema data,
 * pricing text and a list of QuanInfo business tags. QuanInfo also defines int codes for kinds of
 * business tag. SimpleQuanInfo is a bare type and text pair.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListPoiInfo
        implements Keep, Serializable {
    public String name;
    public String distanceStr;
    public String address;
    public String phone;
    public String logoUrl;
    public ShopListPoiInfo.ShopAttribute attributes;
    public String title;
    public ShopListPoiInfo.BrandInfo brandInfo;
    public long catId;
    public String openTime;
    public String bannerUrl;
    public String bannerMkUrl;
    public String gdFid;
    public String gdPoiId;
    /**
     * Coordinates, belong, id, type, floor number and distance are boxed, so each may be null.
     * Each must be checked before unboxing, or a NullPointerException follows.
     */
    public Double posX;
    public Double posY;
    public Long belong;
    public Long id;
    public boolean available;
    public String backgroundPic;
    public Integer type;
    public Integer floorNumInMall;
    /**
     * mGdPoiId and gdPoiId are separate fields, and nothing in this class keeps them in step.
     */
    public String mGdPoiId;
    /**
     * Declared as ArrayList, not List, so an assigned value must be an ArrayList.
     */
    public ArrayList<ShopListPoiInfo.SimpleQuanInfo> simpleQuanInfos;
    public boolean isFoodShop;
    public boolean hasCityLifeTag;
    public Double distance;

    public static class BrandInfo
            implements Keep, Serializable {
        public Long brandId;
        public String brandName;
        public String brandLogoUrl;
        public String brandDesc;
    }

    public static class ShopAttribute
            implements Keep, Serializable {
        /**
         * Three separate queue flags; none is derived from the others.
         */
        public boolean isQueue;
        public boolean isPoiQueue;
        public boolean isUserQueue;
        public String gdMallId;
        public String gdFId;
        public String outdoor_table_id;
        public String cinemaId;
        public String cinemaName;
        public String number;
        public String wait;
        public int state;
        public String averagePrice;
        public String tag;
        public ArrayList<ShopListPoiInfo.QuanInfo> quanBizTags;
        public List<String> serviceTools;
        public String pbShopCode;
        public boolean openNewVerFastBuy;
    }

    public static class QuanInfo
            implements Keep, Serializable {
        /**
         * Codes run from 0 to 9 and then from 11 to 13. No constant has the value 10, so lookups
         * must not assume a contiguous range.
         */
        public static final int ALL_ID = 0;
        public static final int INSTANT_ID = 1;
        public static final int GROUPON_ID = 2;
        public static final int DISCOUNT_ID = 3;
        public static final int PAY_BILL_ID = 4;
        public static final int LUXURY_ID = 5;
        public static final int PROMOTION_ID = 6;
        public static final int CARD_ID = 7;
        public static final int ACTIVITY_ID = 8;
        public static final int QUEUE_ID = 9;
        public static final int HUI_ID = 11;
        public static final int FAN_ID = 12;
        public static final int QUAN_ID = 13;
        public int bizTag;
        public String bizTagText;
        public String bizTagDesc;
    }

    /**
     * Bare type code and content text, held in ShopListPoiInfo.simpleQuanInfos.
     */
    public static class SimpleQuanInfo
            implements Keep, Serializable {
        public int type;
        public String content;
    }
}
