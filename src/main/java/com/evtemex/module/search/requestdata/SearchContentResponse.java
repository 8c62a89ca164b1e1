/*
 * Gson-mapped response for the hot-word request. The "data" object carries three lists: hot words,
 * hot brands and hot products. Each entry carries a jump URL.
 */
package com.evtemex.module.search.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.module.search.bean.SearchProductChild;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * @description 搜索预搜索 返回数据
 */
public class SearchContentResponse extends BasicResponse {

    @SerializedName(value = "data")
    private ResponseData responseData = null;

    /**
     * Returns the object parsed from "data"; it stays null when the reply has no such key.
     */
    public ResponseData getData() {
        return responseData;
    }

    public void setData(ResponseData data) {
        responseData = data;
    }

    public static class ResponseData {
        @SerializedName(value = "hotwordlist")
        public ArrayList<MoreData> more;

        public String id;
        public String name;

        @SerializedName(value = "hotbrandlist")
        public ArrayList<BrandData> brand;

        @SerializedName(value = "hotproductlist")
        public ArrayList<ProductData> products;

    }

    public static class MoreData {
        @SerializedName(value = "word")
        public String name;

        /**
         * The JSON attachmentconditions value is read into id, so id here is not a separate
         * identifier field.
         */
        @SerializedName(value = "attachmentconditions")
        public String id;
        public String jumpurl;
    }

    /**
     * Product entries take their other fields from SearchProductChild and add only id and jumpurl.
     */
    public static class ProductData extends SearchProductChild {
        public String id;
        public String jumpurl;
    }

    public static class BrandData{

        @SerializedName(value = "brandname")
        public String name;

        public String jumpurl;
        public String brandid;

        /**
         * Holds attachmentconditions, like MoreData.id; brandid is the field mapped from brandid.
         */
        @SerializedName(value = "attachmentconditions")
        public String id;

        @SerializedName(value = "brandimgurl")
        public String imageurl;
    }
}
