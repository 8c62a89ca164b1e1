/*
 * Groups the goods that can be returned or exchanged, using public fields without accessors. A
 * mixed list holds the entries, and two single fields hold one product and one exchange item. The
 * nested product, exchange and SKU property types are static and Serializable, so they can be
 * built on their own and passed whole with the outer bean.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可退换商品: productitemsList holds each order id followed by that order's products.
 */
public class CanReturnBean implements Serializable {
    /**
     * Typed as Object because order ids and ProductitemsBean entries share one list. A reader must
     * test each element with instanceof before casting, and the list stays null until assigned.
     */
    public ArrayList<Object> productitemsList;
    public ProductitemsBean productBean;
    public ChangeItemsBean changeItemsBean;

    public static class ProductitemsBean implements Serializable {
        public String orderid;
        public int style; // 申请返回状态
        public String status;
        public String progress;
        public String itemcode;
        public String itemname;
        public String itemnum;
        public String imageurl;
        /**
         * choosenum is an int starting at 0, while itemnum is a string. Any limit of the chosen
         * count against the item count has to be checked after parsing itemnum.
         */
        public int choosenum;
        public ArrayList<SkuPropertyBean> skuPropertyList;
        public ArrayList<ChangeItemsBean> changeItemsList;
    }

    /**
     * 换货商品
     */
    public static class ChangeItemsBean implements Serializable {
        public String itemcode;
        public String itemname;
        public String imageurl;
        public ArrayList<SkuPropertyBean> ChangeItemsskuPropertyList;
    }

    /**
     * A name and value string pair. It is Serializable so that the SKU lists of products and
     * exchange items can be serialized with them.
     */
    public static class SkuPropertyBean implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
