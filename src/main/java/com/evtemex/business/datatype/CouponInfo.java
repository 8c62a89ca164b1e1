/*
 * Describes a coupon for display: its ids, name, prices, validity times, code, state, stock and
 * shop, plus nested brand and attribute objects. BrandInfo and AttributesObj are inner
 * (non-static) classes. Several of their setters also write the same value into a mirror field on
 * the enclosing CouponInfo: brandName to couponBrandName, subTitleTagText, subTitle and
 * subTitleTag to their coupon-prefixed fields, and bizType to bizInputType. This keeps the flat
 * outer getters current with the nested data. The mirroring happens only when those inner setters
 * run. Whichever write comes last wins, whether it reaches the outer field through the inner
 * setter or the outer one.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CouponInfo implements Keep, Serializable {

    /**
     * As an inner class, each BrandInfo holds a reference to the CouponInfo that created it, and
     * it can only be created through one. Serializing it also serializes that enclosing instance.
     */
    class BrandInfo implements Keep, Serializable {
        private String brandId;
        private String brandName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            // Copies the name up to the enclosing coupon before storing it locally, so
            // getCouponBrandName returns it too. A null name is copied as null. A later
            // setCouponBrandName call overwrites only the outer copy.
            CouponInfo.this.setCouponBrandName(brandName);
            this.brandName = brandName;
        }

    }

    /**
     * The TYPE codes are 2 through 5, with no 1 defined here. No field in this class is checked
     * against them, so linking them to quanType or another field is up to callers.
     */
    public static final int TYPE_DAIJIN = 2;

    public static final int TYPE_DISCOUNT = 3;

    public static final int TYPE_REDUCE = 4;

    public static final int TYPE_COUPON = 5;

    private String navUrl;

    private boolean newSales;

    // 属性
    public class AttributesObj implements Keep, Serializable {
        /**
         * AttributesObj is also an inner class bound to its enclosing CouponInfo. Its long fields
         * default to 0 and its Strings to null until set. The trailing comments show sample
         * values, such as maxValue 10000 and couponAmount 200.
         */
        private long maxValue;// :10000,
        private boolean supportOverlap;// :true,
        private long maxOverlapCount;// :2,
        private long entryAmount;// :0,
        private long discount;// :0,

        /**
         * purchaseType is free text; the sample value "FREE" matches the text of the FREE constant
         * in ConfirmRightsOrderInfo, but no code here ties the two together.
         */
        private String purchaseType;// :"FREE"
        private long couponAmount;// :200,
        private long reductionValue;// :200

        private String subTitleTagText;
        private String subTitle;
        private String subTitleTag;
        private int bizType;

        public long getReductionValue() {
            return reductionValue;
        }

        public void setReductionValue(long reductionValue) {
            this.reductionValue = reductionValue;
        }

        public long getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(long couponAmount) {
            this.couponAmount = couponAmount;
        }

        public long getMaxOverlapCount() {
            return maxOverlapCount;
        }

        public void setMaxOverlapCount(long maxOverlapCount) {
            this.maxOverlapCount = maxOverlapCount;
        }

        public String getPurchaseType() {
            return purchaseType;
        }

        public void setPurchaseType(String purchaseType) {
            this.purchaseType = purchaseType;
        }

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public long getEntryAmount() {
            return entryAmount;
        }

        public void setEntryAmount(long entryAmount) {
            this.entryAmount = entryAmount;
        }

        public long getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(long maxValue) {
            this.maxValue = maxValue;
        }

        public boolean isSupportOverlap() {
            return supportOverlap;
        }

        public void setSupportOverlap(boolean supportOverlap) {
            this.supportOverlap = supportOverlap;
        }

        public String getSubTitleTagText() {
            return subTitleTagText;
        }

        public void setSubTitleTagText(String subTitleTagText) {
            // Mirrors the value into couponSubTitleTagText on the enclosing coupon before storing
            // it, so both getters return the same text until either side is set again.
            CouponInfo.this.setCouponSubTitleTagText(subTitleTagText);
            this.subTitleTagText = subTitleTagText;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            // Same mirroring, into couponSubTitle.
            CouponInfo.this.setCouponSubTitle(subTitle);
            this.subTitle = subTitle;
        }

        public String getSubTitleTag() {
            return subTitleTag;
        }

        public void setSubTitleTag(String subTitleTag) {
            // Same mirroring, into couponSubTitleTag.
            CouponInfo.this.setCouponSubTitleTag(subTitleTag);
            this.subTitleTag = subTitleTag;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            // Mirrors into bizInputType. For example, setBizType(3) leaves both
            // attributes.getBizType() and getBizInputType() at 3, until setBizInputType is called
            // on its own.
            CouponInfo.this.setBizInputType(bizType);
            this.bizType = bizType;
        }

    }

    private long shopId;
    private String shopName;// 店铺名称
    /**
     * The sample comments show ids and prices as numeric text. oriPrice "10000" and tradePrice
     * "8000" are Strings, so they must be parsed before any arithmetic or comparison.
     */
    private String quanId;// :Mjh1508012300000000404380,
    /**
     * memberPoints is a public String with no accessor, separate from the int points field below.
     * Neither is derived from the other.
     */
    public String memberPoints;

    private String quanName;// :¥200元宝（仅限全球购商品和船票使用）,
    private String oriPrice;// :10000,
    private String tradePrice;// :8000,
    private String priceType;// :广场价,
    /**
     * The samples for effStartTime and effEndTime are long numeric strings, while startTime and
     * endTime below hold formatted date-time text. The two pairs are set independently.
     */
    private String effStartTime;// :1440300000000,
    private String effEndTime;// :1448006519000,
    private String quanLogoUrl;
    private int quanType;// :1,
    private int points;
    private boolean instant;// :true,
    private String useTime;// 使用时间

    private String code;// (string, optional): 券码
    private String startTime;// (string, optional): 领取券的时间:2014-09-29 17:30:00,
    private String endTime;// (string, optional): 过期时间:2014-09-30 17:30:00
    private String codeUrl;// :二维码图片地址,
    /**
     * Per its comment, state is 0 for usable, 1 for used and 2 for expired. stateDesc is separate
     * text that is not derived from state.
     */
    private int state; // (number, optional): 0: 可用; 1:已使用;2:过期 ,
    private String stateDesc;// :未使用,
    private String sellerId;
    private String priceInfo;

    /**
     * Written both by its own setter and by AttributesObj.setBizType.
     */
    private int bizInputType;
    private AttributesObj attributes;
    private BrandInfo brandInfo;

    /**
     * These four fields are written both by their own setters and by the matching BrandInfo or
     * AttributesObj setters. Whichever write runs last determines the value.
     */
    private String couponBrandName;// :10.0, //品牌折扣
    private String couponSubTitle;// :特惠, // 优惠内容描述
    private String couponSubTitleTag;// :testTag, // 优惠类型
    private String couponSubTitleTagText;// :有效期内不限量不限量,
    private String totalQuantity;
    private int saleState;
    /**
     * remainingCount and totalQuantity are Strings, such as "7", so parse them before comparing.
     * Compared as text, "10" sorts before "7".
     */
    private String remainingCount; // 7|库存值为7
    private int bizTag; //优惠券标 0 无掌掌券 １掌掌券
    public int getBizTag() {
        return bizTag;
    }

    public void setBizTag(int bizTag) {
        this.bizTag = bizTag;
    }

    public String getCouponSubTitleTagText() {
        return couponSubTitleTagText;
    }

    public void setCouponSubTitleTagText(String couponSubTitleTagText) {
        this.couponSubTitleTagText = couponSubTitleTagText;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }

    public String getCouponSubTitleTag() {
        return couponSubTitleTag;
    }

    public void setCouponSubTitleTag(String couponSubTitleTag) {
        this.couponSubTitleTag = couponSubTitleTag;
    }

    public String getCouponSubTitle() {
        return couponSubTitle;
    }

    public void setCouponSubTitle(String couponSubTitle) {
        this.couponSubTitle = couponSubTitle;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    /**
     * Stores the BrandInfo as given without copying its brandName upward. couponBrandName changes
     * only when setBrandName runs on the object, or through setCouponBrandName.
     */
    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public String getCouponBrandName() {
        return couponBrandName;
    }

    public void setCouponBrandName(String couponBrandName) {
        this.couponBrandName = couponBrandName;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getBizInputType() {
        return bizInputType;
    }

    public void setBizInputType(int bizInputType) {
        this.bizInputType = bizInputType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getQuanId() {
        return quanId;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public String getQuanName() {
        return quanName;
    }

    public void setQuanName(String quanName) {
        this.quanName = quanName;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public String getQuanLogoUrl() {
        return quanLogoUrl;
    }

    public void setQuanLogoUrl(String quanLogoUrl) {
        this.quanLogoUrl = quanLogoUrl;
    }

    public int getQuanType() {
        return quanType;
    }

    public void setQuanType(int quanType) {
        this.quanType = quanType;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public AttributesObj getAttributes() {
        return attributes;
    }

    /**
     * Like setBrandInfo, this stores the object without copying its subtitle or bizType values
     * into the outer mirror fields.
     */
    public void setAttributes(AttributesObj attributes) {
        this.attributes = attributes;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public boolean isNewSales() {
        return newSales;
    }

    public void setNewSales(boolean newSales) {
        this.newSales = newSales;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
