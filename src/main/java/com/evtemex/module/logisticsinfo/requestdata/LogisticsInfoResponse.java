/*
 * Gson maps the "data" object into ResponseData. The server sends one "express" object and a
 * separate top-level "parcelproductlist". dataConvert folds these into a one-element list in the
 * shape that the list adapters bind.
 */
package com.evtemex.module.logisticsinfo.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * 物流详情对象
 */
public class LogisticsInfoResponse extends BasicResponse {
    @SerializedName("data")
    public ResponseData responseData = null;

    /**
     * Does nothing unless "express" was parsed. If it was, list is replaced by a new list holding
     * only item, which drops any parsed "expresslist". The top-level products overwrite
     * item.products only when they are not flagged as empty. For example, with 3 top-level
     * products the result is list = [item], where item.products holds those 3.
     */
    public void dataConvert() {
        if (responseData != null && responseData.item != null) {
            responseData.list = new ArrayList<ListItemData>();
            if (!DataConvertUtils.isNullArrayList(responseData.list1)) {
                responseData.item.products = responseData.list1;
            }
            responseData.list.add(responseData.item);
        }
    }

    public static class ResponseData {
        public String orderid;
        @SerializedName("expresslist")
        public ArrayList<ListItemData> list;

        @SerializedName("express")
        public ListItemData item;

        /**
         * This is the same JSON key as ListItemData.products, but here it is read at the level of
         * "data", not inside "express".
         */
        @SerializedName("parcelproductlist")
        public ArrayList<ChildData1> list1;

    }

    public static class ListItemData {
        @SerializedName("parcelproductlist")
        public ArrayList<ChildData1> products;
        //快递公司名字
        public String expresscompany;
        //运单号
        public String expressnumber;
        //快递步骤
        public ArrayList<ChildData> expresssteps;
        //收件人电话号码
        public String reciverphone;
    }

    public static class ChildData {
        public String step;
        //包裹的步骤时间
        public String steptime;
    }

    public static class ChildData1 {
        @SerializedName("productname")
        public String name;
    }

}
