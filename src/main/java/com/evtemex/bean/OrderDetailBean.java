/*
 * Holds the full detail of one order: status and product type codes, receiver data, display
 * messages, and titled blocks of rows for Expresses, Sotrackings, addresses, Invoice, Balances,
 * PayInfos and Importants. Each block is a static nested Serializable type, usually a title plus
 * an ArrayList of small key/value or key/value/color entries. Because the class implements
 * Serializable, Java serialization of an order writes every nested block. Any field added later
 * must also be Serializable, or serialization fails at runtime.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean implements Serializable {
    public String status;
    public String producttype;// 1.实体商品;2.意向返利商品;3:只退维修;4.只退无忧购;
                              // 10跨境电商商品.
    public String accesstoken;
    public String ppata;
    public ArrayList<ShowProductList> showproductlist;
    // 快递(状态)信息
    public Expresses expresses;
    // 发货状态
    public Sotrackings sotrackings;
    public String from;
    // 收货人
    public String fullname;
    // 身份证
    public String idcard;
    // 收货地址（字段data列表）
    public ArrayList<Address> addresses;
    // 收货人门牌号和电话号码相关信息
    public WayBillInfoList wayBillInfoList;
    // 订单信息（订单号，下单日期和订单优惠信息）
    public String orderid;// 订单号
    public String ordergengzong_typemsg;// 到订单追踪
    public String ordergengzong_datemsg;// 下单日期
    public String orderproduct_pointmsg;// 立即升级
    public String orderproduct_moneymsg;// 实付款
    public String orderproduct_nummsg;// "共"
    public String orderproduct_name;
    public boolean havenoreturnsale;// 是否有无忧购标签,true显示
    public boolean iscancel;// 是否可以取消,true可以取消
    // 发票信息
    public ArrayList<Invoice> invoice;
    // 支付方式信息
    public Balances balances;

    public boolean iszhifubao;// 支付宝支付为true，否则为false

    // 什么时候可以改之类的状态信息
    public Importants importants;
    // 付款信息
    public PayInfos payInfos;
    public String airrate;// 航电返利比例（单位个人）
    public String damount;
    // 小票信息（status 为 6,7,8时需要显示以下小票信息）
    public String chaidan_codemsg;
    public String chaidan_productmsg;
    public String chaidan_typemsg;
    public String chaidan_emsmsg;
    public String chaidan_num;

    /**
     * Balances nests its own Importants next to the balance rows, separate from the order-level
     * importants field.
     */
    public static class Balances implements Serializable {
        public ArrayList<Balance> balance;
        public Importants importants;
    }

    public static class PayInfos implements Serializable {
        public ArrayList<PayInfo> payInfos;
        public String title;
    }

    /**
     * PayInfo, Express and Balance have the same key, value and color strings but remain separate
     * types.
     */
    public static class PayInfo implements Serializable {
        public String key;
        public String value;
        public String color;
    }

    public static class Expresses implements Serializable {
        public String title;
        public ArrayList<Express> expresses;
    }

    public static class Express implements Serializable {
        public String key;
        public String value;
        public String color;
    }

    public static class Balance implements Serializable {
        public String key;
        public String value;
        public String color;
    }

    public static class Invoice implements Serializable {
        public String key;
        public String value;
    }

    /**
     * Sotrackings and Expresses both pair a title with a list, but SoTracking rows have no color
     * field.
     */
    public static class Sotrackings implements Serializable {
        public String title;
        public ArrayList<SoTracking> soTracking;
    }

    public static class SoTracking implements Serializable {
        public String key;
        public String value;
    }

    public static class Address implements Serializable {
        public String key;
        public String value;
    }

    public static class Importants implements Serializable {
        public String title;
        public ArrayList<Important> important;
    }

    /**
     * Important adds a size string to the usual key and value.
     */
    public static class Important implements Serializable {
        public String key;
        public String value;
        public String size;
    }

    public static class WayBillInfoList implements Serializable {
        public String memo;
        public String title;
        public ArrayList<WayBillInfo> waybillinfo;
    }

    /**
     * waybillno, company and status are each a single Key_Value pair, while productlist holds any
     * number of pairs.
     */
    public static class WayBillInfo implements Serializable {
        public Key_Value waybillno;
        public Key_Value company;
        public Key_Value status;
        public ArrayList<Key_Value> productlist;
        public String title;
    }

    /**
     * A plain key/value pair; in this class it is used only by WayBillInfo.
     */
    public static class Key_Value implements Serializable {
        public String key;
        public String value;
    }

    @SuppressWarnings("serial")
    public static class Announcement implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ArrayList<String> getDesc() {
            return desc;
        }

        public void setDesc(ArrayList<String> desc) {
            this.desc = desc;
        }

        private ArrayList<String> desc;

        /**
         * Starts desc as an empty list, so getDesc returns a non-null list until setDesc replaces
         * it. name and url stay null.
         */
        public Announcement() {
            this.desc = new ArrayList<String>();
        }

    }

    /**
     * One product row of the order. count, point and sumprice are Strings, so totals must be
     * parsed before any arithmetic.
     */
    public static class ShowProductList implements Serializable {

        public String img;
        public String name;
        public String itemcode;
        public String property;
        public String count;
        public String point; // 积分
        public String sumprice;
        public String style; // -1.一般;0.红包;1.返利;2.神价

        // 公告 有公告才显示
        public ArrayList<Announcement> announcements;
    }

}
