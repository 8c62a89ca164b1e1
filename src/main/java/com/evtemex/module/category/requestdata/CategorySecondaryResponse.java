/*
 * Gson model for the child-category reply. The JSON "data" object maps to ResponseData, which
 * carries an id, a name and four section objects. Each section has a display name and an entry
 * list under its own JSON key. Advertising entries give an image and a jump URL, recommendation
 * and brand entries add a name, brand entries also a brand id, and the more entries have no image.
 * Any field missing from the JSON stays null.
 */
package com.evtemex.module.category.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class CategorySecondaryResponse extends BasicResponse {

    /**
     * Gson fills this from the JSON key "data"; its accessors are getData and setData rather than
     * names taken from the field.
     */
    @SerializedName("data")
    private ResponseData responseData = null;

    public ResponseData getData() {
        return responseData;
    }

    public void setData(ResponseData data) {
        this.responseData = data;
    }

    /**
     * Payload of one child-category reply. Any section missing from the JSON stays null, so a
     * caller that chains getters through it, as CategoryActivity does, has to guard against or
     * catch the NullPointerException.
     */
    public static class ResponseData {
        private String id = null;
        private String name = null;
        private Advertising advertising = null;
        private Recommend recommend = null;
        private Brand brand = null;
        private More more = null;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Advertising getAdvertising() {
            return advertising;
        }

        public void setAdvertising(Advertising advertising) {
            this.advertising = advertising;
        }

        public Recommend getRecommend() {
            return recommend;
        }

        public void setRecommend(Recommend recommend) {
            this.recommend = recommend;
        }

        public Brand getBrand() {
            return brand;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public More getMore() {
            return more;
        }

        public void setMore(More more) {
            this.more = more;
        }
    }


    /**
     * 二级分类---广告位
     */
    public static class Advertising {

        public String name = null;

        /**
         * Read from the JSON key "categoryadvertising"; CategoryActivity shows only the first
         * entry, as a banner above the right-hand list.
         */
        @SerializedName("categoryadvertising")
        private ArrayList<AdvertisingData> advertising = null;

        public ArrayList<AdvertisingData> getAdvertising() {
            return advertising;
        }

        public void setAdvertising(ArrayList<AdvertisingData> advertising) {
            this.advertising = advertising;
        }

        /**
         * One banner: imageurl is loaded into the header image, and a tap follows jumpurl.
         */
        public class AdvertisingData {
            public String categoryid = null;
            public String jumpurl = null;
            public String imageurl = null;
        }
    }

    /**
     * 二级分类---品类推荐
     */
    public static class Recommend {

        /**
         * Group title; when it is non-empty CategoryActivity shows it in place of its default
         * string resource. The same rule applies to the brand and more sections.
         */
        public String name = null;

        /**
         * Read from the JSON key "categoryrecommend".
         */
        @SerializedName("categoryrecommend")
        private ArrayList<RecommendData> recommend = null;

        public ArrayList<RecommendData> getRecommend() {
            return recommend;
        }

        public void setRecommend(ArrayList<RecommendData> recommend) {
            this.recommend = recommend;
        }

        /**
         * Becomes a CategoryChild with an empty brand id and 1 as the last constructor argument.
         */
        public class RecommendData {

            public String categoryid = null;
            public String jumpurl = null;
            public String imageurl = null;
            public String name = null;
        }
    }


    /**
     * 二级分类---品牌推荐
     */
    public static class Brand {
        public String name = null;

        /**
         * Read from the JSON key "brandrecommend".
         */
        @SerializedName("brandrecommend")
        private ArrayList<BrandData> brand = null;

        public ArrayList<BrandData> getBrand() {
            return brand;
        }

        public void setBrand(ArrayList<BrandData> brand) {
            this.brand = brand;
        }

        /**
         * The only entry type that carries brandid; it becomes a CategoryChild with 2 as the last
         * constructor argument.
         */
        public class BrandData {
            public String categoryid = null;
            public String jumpurl = null;
            public String imageurl = null;
            public String name = null;
            public String brandid = null;
        }
    }

    /**
     * 二级分类---更多推荐
     */
    public static class More {

        public String name = null;

        /**
         * Read from the JSON key "morerecommend".
         */
        @SerializedName("morerecommend")
        private ArrayList<MoreData> more = null;

        public ArrayList<MoreData> getMore() {
            return more;
        }

        public void setMore(ArrayList<MoreData> more) {
            this.more = more;
        }

        /**
         * Has no imageurl, so its CategoryChild gets an empty image URL and 3 as the last
         * constructor argument.
         */
        public class MoreData {
            public String categoryid = null;
            public String jumpurl = null;
            public String name = null;

        }
    }
}
