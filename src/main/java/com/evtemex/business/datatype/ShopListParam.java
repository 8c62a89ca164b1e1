/*
 * Serializable shop-list request held as three strings: parameter text, sort text, and a city code
 * or id. ShopListSortParam builds an ordered list of field and order pairs. ShopListQueryParam
 * bundles keyword, city, category, brand, floor, tag, filter, price, area and sort criteria behind
 * getters and setters. Nothing in this class converts either nested object into paramStr or
 * sortStr; those strings are only set directly through their setters.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListParam
        implements Keep, Serializable {
    /**
     * Each getter returns null until its matching setter has run.
     */
    private String paramStr;
    private String sortStr;
    /**
     * One string carries either a city code or a city id, so the type alone does not say which one
     * it is.
     */
    private String cityCodeOrId = null;

    public String getParamStr() {
        return this.paramStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public String getSortStr() {
        return this.sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getCityCodeOrId() {
        return this.cityCodeOrId;
    }

    public void setCityCodeOrId(String cityCodeOrId) {
        this.cityCodeOrId = cityCodeOrId;
    }

    /**
     * Holds sort fields in the order addSortField was called. It implements neither Serializable
     * nor Keep, unlike the outer class.
     */
    public static class ShopListSortParam {
        /**
         * SORT_DISTANCE is the only field-name constant, and DEFAULT_ORDER has the same value as
         * ORDER_ASC.
         */
        public static final String SORT_DISTANCE = "distance";
        public static final String ORDER_ASC = "asc";
        public static final String ORDER_DESC = "desc";
        public static final String DEFAULT_ORDER = "asc";
        /**
         * Starts as an empty ArrayList, so addSortField works without a prior setSortFields call.
         * The raw ArrayList constructor compiles only with an unchecked conversion.
         */
        private List<ShopListParam.ShopListSortParam.ShopListSortField> sortFields = new ArrayList();

        /**
         * Replaces the list by reference, so a later addSortField appends to the caller's list. A
         * null argument makes the next addSortField throw NullPointerException.
         */
        public void setSortFields(List<ShopListParam.ShopListSortParam.ShopListSortField> sortFields) {
            this.sortFields = sortFields;
        }

        /**
         * Appends one pair without checking it, so nulls and duplicates are kept. Calling
         * addSortField("distance", "asc") twice leaves two equal entries.
         */
        public void addSortField(String f, String s) {
            this.sortFields.add(new ShopListParam.ShopListSortParam.ShopListSortField(f, s));
        }

        /**
         * Returns the live list, not a copy, so changes made by the caller alter this object's
         * sort order.
         */
        public List<ShopListParam.ShopListSortParam.ShopListSortField> getSortFields() {
            return this.sortFields;
        }

        /**
         * Inner, non-static class: each instance keeps a reference to the ShopListSortParam that
         * created it. Creating one elsewhere needs an enclosing instance, as in sortParam.new
         * ShopListSortField(f, s).
         */
        public class ShopListSortField {
            private String field;
            private String order;

            /**
             * Stores both strings as given, and nothing checks that order is one of the ORDER_
             * constants.
             */
            public ShopListSortField(String field, String order) {
                this.field = field;
                this.order = order;
            }

            public String getField() {
                return this.field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public String getOrder() {
                return this.order;
            }

            public void setOrder(String order) {
                this.order = order;
            }
        }
    }

    /**
     * Static query bundle whose getters return exactly what their setters stored, or null if never
     * set.
     */
    public static class ShopListQueryParam {
        private String keyword;
        private String cityCode;
        private String categoryId;
        private String brandId;
        private String floorId;
        private String tagId;
        private String filterType;
        private String priceRange;
        private String areaId;
        /**
         * These are plain strings with no link to ShopListSortParam or its constants.
         */
        private String sortOrder;
        private String sortValue;
        /**
         * setTags keeps the caller's list by reference and getTags returns it unchanged, so edits
         * on either side are shared.
         */
        private List<String> tags;

        public String getSortValue() {
            return this.sortValue;
        }

        public void setSortValue(String sortValue) {
            this.sortValue = sortValue;
        }

        public List<String> getTags() {
            return this.tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getCityCode() {
            return this.cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getKeyword() {
            return this.keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getCategoryId() {
            return this.categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getBrandId() {
            return this.brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getFloorId() {
            return this.floorId;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }

        public String getTagId() {
            return this.tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getFilterType() {
            return this.filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public String getPriceRange() {
            return this.priceRange;
        }

        public void setPriceRange(String priceRange) {
            this.priceRange = priceRange;
        }

        public String getAreaId() {
            return this.areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getSortOrder() {
            return this.sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
}
