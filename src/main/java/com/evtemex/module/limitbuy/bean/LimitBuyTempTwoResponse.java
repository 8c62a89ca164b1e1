/*
 * Describes the recommended-product reply that Gson parses: data holds paging numbers and a list
 * of LimitBuyProductBean.
 */
package com.evtemex.module.limitbuy.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * Reply of products.getrecommendedproductlist: one page of recommended products.
 */
public class LimitBuyTempTwoResponse extends BasicResponse {
    private LimitBuyTempTwoData data = null;

    public LimitBuyTempTwoData getData() {
        return data;
    }

    public static class LimitBuyTempTwoData {
        private int page_count = 0;
        private int current_page = 0;
        /**
         * Null when the key is missing; paging numbers default to 0.
         */
        private ArrayList<LimitBuyProductBean> productlist = null;

        public int getPage_count() {
            return page_count;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public ArrayList<LimitBuyProductBean> getProductlist() {
            return productlist;
        }
    }
}
