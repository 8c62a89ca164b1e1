/*
 * Gson target for the top-level category reply: the outer "data" key maps to responseData, whose
 * own "data" field holds the list, so a reader goes through getData().getData() to reach the
 * categories, each with an id and a name.
 */
package com.evtemex.module.category.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * Parsed reply for the top-level category list: "data" holds a "data" list of categories.
 */
public class CategoryParentResponse extends BasicResponse {

    /**
     * The Java field name differs from the JSON key, so this annotation is what lets the outer
     * "data" fill it.
     */
    @SerializedName("data")
    private ResponseData responseData = null;

    public ResponseData getData() {
        return responseData;
    }

    public void setData(ResponseData data) {
        this.responseData = data;
    }

    public static class ResponseData {
        private ArrayList<CategoryData> data = null;

        public ArrayList<CategoryData> getData() {
            return data;
        }

        public void setData(ArrayList<CategoryData> data) {
            this.data = data;
        }
    }

    /**
     * 一级分类
     */
    public static class CategoryData {
        private String id = null;
        private String name = null;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
