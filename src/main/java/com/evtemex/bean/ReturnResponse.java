/*
 * Describes the JSON answer that lists orders whose items may be returned or exchanged, nested
 * from page to order to product to SKU property. Gson fills the fields on parsing, so every class
 * exposes getters only. Fields absent from the JSON stay null, or 0 for the int fields. Apart from
 * data, each field is matched by its own Java name, so the JSON key pageCount fills pageCount.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * 可申请退换货的订单 (rma.getcanapplyrclist) answer; Gson maps "data" onto returnData.
 */
public class ReturnResponse extends BasicResponse {
    @SerializedName("data")
    private ReturnData returnData;

    public ReturnData getReturnData() {
        return returnData;
    }

    /**
     * Paging block: the page count and current page number, with this page's orders in orderList,
     * header rows among them.
     */
    public static class ReturnData {
        private int pageCount;
        private int currentPage;
        private ArrayList<ReturnOrder> orderList;

        public int getPageCount() {
            return pageCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public ArrayList<ReturnOrder> getOrderList() {
            return orderList;
        }
    }

    /**
     * One order; an entry without orderId is a header row.
     */
    public static class ReturnOrder {
        private String orderId;
        private String applyTime;
        private String status;
        private String returnOrder; // 退换货单号
        private String returnType;
        /**
         * Null when the JSON has no productList key.
         */
        private ArrayList<ProductInfo> productList;

        public String getOrderId() {
            return orderId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getStatus() {
            return status;
        }

        public String getReturnOrder() {
            return returnOrder;
        }

        public String getReturnType() {
            return returnType;
        }

        public ArrayList<ProductInfo> getProductList() {
            return productList;
        }
    }

    /**
     * One product of an order; count is an int, so a missing count parses as 0.
     */
    public static class ProductInfo {
        private String name;
        private String imgUrl;
        private int count;
        private int returnType; // 4 退货, 5 换货
        private String itemCode;
        /**
         * The SKU attributes of this product as name and value pairs; null when absent.
         */
        private ArrayList<SkuProperity> properityList;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getCount() {
            return count;
        }

        public int getReturnType() {
            return returnType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public ArrayList<SkuProperity> getProperityList() {
            return properityList;
        }
    }

    /**
     * One name and value pair of a product's SKU.
     */
    public static class SkuProperity {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
