/*
 * Gson-mapped response for keyword auto-matching: a list of items, each holding cid and cname as
 * id and name, plus a jump URL and keyword.
 */
package com.evtemex.module.search.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * @description 动态匹配关键字 返回数据
 */
public class SearchMatchingResponse extends BasicResponse {

    @SerializedName(value = "data")
    public ArrayList<ItemData> responseData = null;

    public class ItemData {
        @SerializedName(value = "cid")
        public String id;
        @SerializedName(value = "cname")
        public String name;
        public String jumpurl;
        public String keyword;
    }
}
