/*
 * Builds the parameter object for a goods query. Each fluent setter assigns one field and returns
 * the same instance, so calls chain in any order. equals and hashCode cover every field, including
 * the nested ExtraParam, whose map of string options can be written out as JSON. A static factory
 * assembles the default retail-card query and adds the device position when it can be parsed.
 */
package com.evtemex.business.datatype;

import com.alibaba.fastjson.JSON;
import com.evtemex.framework.Keep;
import com.evtemex.utils.gaode.LocationUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QueryGoodsParam implements Keep,Serializable {
    public long mallId;
    public long storeId;
    public String keyWord;
    public String pagingKey;
    public int pageSize;
    public long memberCardId;
    public double posX;
    public double posY;
    /**
     * Starts false; within this class only getDefaultRetailCardParam turns it on.
     */
    public boolean withBrandAndCat = false;
    public ExtraParam extraParams;

    public QueryGoodsParam setMallId(long mallId) {
        this.mallId = mallId;
        return this;
    }

    public QueryGoodsParam setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public QueryGoodsParam setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public QueryGoodsParam setPagingKey(String pagingKey) {
        this.pagingKey = pagingKey;
        return this;
    }

    public QueryGoodsParam setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QueryGoodsParam setExtraParams(ExtraParam extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public QueryGoodsParam setMemberCardId(long memberCardId) {
        this.memberCardId = memberCardId;
        return this;
    }

    public QueryGoodsParam setPosX(double posX) {
        this.posX = posX;
        return this;
    }

    public QueryGoodsParam setPosY(double posY) {
        this.posY = posY;
        return this;
    }

    public QueryGoodsParam setWithBrandAndCat(boolean withBrandAndCat) {
        this.withBrandAndCat = withBrandAndCat;
        return this;
    }


    /**
     * Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which
     * matches the doubleToLongBits hashing below; for the string and ExtraParam fields, two nulls
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QueryGoodsParam)) return false;

        QueryGoodsParam that = (QueryGoodsParam) o;

        if (mallId != that.mallId) return false;
        if (storeId != that.storeId) return false;
        if (memberCardId != that.memberCardId) return false;
        if (pageSize != that.pageSize) return false;
        if (Double.compare(that.posX, posX) != 0) return false;
        if (Double.compare(that.posY, posY) != 0) return false;
        if (withBrandAndCat != that.withBrandAndCat) return false;
        if (keyWord != null ? !keyWord.equals(that.keyWord) : that.keyWord != null)
            return false;
        if (pagingKey != null ? !pagingKey.equals(that.pagingKey) : that.pagingKey != null)
            return false;
        return !(extraParams != null ? !extraParams.equals(that.extraParams) : that.extraParams != null);

    }

    /**
     * Uses a 31-multiplier hash in which each long is folded to an int by XORing its high and low
     * halves; for example, mallId 2^32+1 gives (2^32+1)^1 = 2^32, which casts to 0.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = (int) (mallId ^ (mallId >>> 32));
        result = 31 * result + (int) (storeId ^ (storeId >>> 32));
        result = 31 * result + (int) (memberCardId ^ (memberCardId >>> 32));
        result = 31 * result + (keyWord != null ? keyWord.hashCode() : 0);
        result = 31 * result + (pagingKey != null ? pagingKey.hashCode() : 0);
        result = 31 * result + pageSize;
        temp = Double.doubleToLongBits(posX);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(posY);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (withBrandAndCat ? 1 : 0);
        result = 31 * result + (extraParams != null ? extraParams.hashCode() : 0);
        return result;
    }

    /**
     * Creates a query for a member card that asks for brand and category data and tags the extra
     * options with the main-store source; mallId, storeId, keyword, paging and page size keep
     * their defaults.
     */
    public static QueryGoodsParam getDefaultRetailCardParam(long cardId) {
        ExtraParam extraParam = new ExtraParam();
        extraParam.setMainStorePoi();
        QueryGoodsParam param = new QueryGoodsParam()
                .setMemberCardId(cardId).setWithBrandAndCat(true)
                .setExtraParams(extraParam);
        // Both strings are parsed before either field is set, so if either is null or malformed
        // the exception is swallowed, neither coordinate is set, and both stay 0.0.
        try {
            double x = Double.parseDouble(LocationUtils.getLongitude());
            double y = Double.parseDouble(LocationUtils.getLatitude());
            param.setPosX(x);
            param.setPosY(y);
        } catch (Exception e) {

        }
        return param;
    }

    /**
     * Collects extra query options as string key/value pairs; equality and hashing delegate to the
     * map, so two instances with the same entries match whatever the insertion order.
     */
    public static class ExtraParam implements Keep,Serializable {
        private final Map<String, String> values = new HashMap<String, String>();

        public ExtraParam setMainStorePoi() {
            values.put("source", "storePoi");
            return this;
        }

        /**
         * Stores the value as given; calling again replaces the previous sort.
         */
        public ExtraParam setSort(String sort) {
            values.put("sort", sort);
            return this;
        }

        /**
         * Ids of zero or less are ignored and leave any earlier brandId entry in place; a positive
         * id is stored as its decimal text, so 42 becomes "42".
         */
        public ExtraParam setBrand(long brandId) {
            if (brandId > 0)
                values.put("brandId", "" + brandId);
            return this;
        }

        public ExtraParam setCat(long catId) {
            if (catId > 0)
                values.put("catId", "" + catId);
            return this;
        }

        /**
         * Serializes the collected options with fastjson as one JSON object; after setMainStorePoi
         * alone, this gives {"source":"storePoi"}.
         */
        public String getJsonString() {
            return JSON.toJSONString(values);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ExtraParam)) return false;

            ExtraParam that = (ExtraParam) o;

            return values.equals(that.values);

        }

        @Override
        public int hashCode() {
            return values.hashCode();
        }
    }
}
