/*
 * Holds one order's details: identity and status, payer and receiver, money amounts, payment and
 * shipping codes, several flags, and nested lists for amount rows, payment rows, products,
 * invoices and tracking. Nearly all values are kept as received. getPaymodecode is the only member
 * that converts one: it turns the payment mode code into an int, with -1 for anything it cannot
 * parse. orderTime, the change-payment flag, the delivery, mall and show/contains fields,
 * miaowGoods and the card info have getters but no setters, so only field-level deserialization
 * fills them. Every nested class is static and can be built without an order bean.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * 订单详情. OrderDetailNewParser fills it from the older order detail answer; the newer order
 * page reads it with Gson from the data of OrderDetailResponse.
 */
public class OrderDetailNewBean {
    private String orderid;
    private String status;
    private String statusvalue;
    private String ordertype;
    /**
     * orderTime is camel-case, unlike the other time fields. Under Gson's default naming its JSON
     * key must therefore be orderTime exactly.
     */
    private String orderTime;
    /**
     * ordercancel and orderpay are primitive booleans, so an answer that lacks them reads as
     * false.
     */
    private boolean ordercancel;
    private boolean orderpay;
    private String fullname;
    private String idcard;
    private String ppata;
    /**
     * Money fields from shipfee through paied are strings as received. Summing or comparing them
     * needs parsing first, and a missing value stays null.
     */
    private String shipfee;
    private String productcount;
    private String productamount;
    private String orderamount;
    private String coupon;
    private String promotion;
    private String coin;
    private String blance;
    private String needpay;
    private String paied;
    private String paytype;
    private String lastpaydate;
    private String receiver;
    private String address;
    private String zip;
    private String telphone;
    private String mobilephone;
    private String posttime;
    private String expressstatus;
    private boolean expresscansee;
    private String accesstoken;
    private String sendgoodname;
    private String unpaywaytype;
    private boolean havenoreturnsale;
    private String damount;
    /**
     * Stored as text. setPaymodecode takes a String while getPaymodecode returns an int, so the
     * two do not share a type and bean introspection will not pair them as one property.
     */
    private String paymodecode;
    private String shoppingcode;
    private String shoppingurl;
    private String shipviacode;
    private int isChangePayment; // 1 可更换支付方式
    private String deliveryCode; // 自提码
    /**
     * deliveryState is an int that this class does not interpret. A missing key leaves it at 0.
     */
    private int deliveryState;
    private String mallName;
    private String mallDesc;
    private boolean isshowconfirm;
    private boolean isshowactivecard;
    private boolean iscontainsytcard;
    /**
     * This order-level flag is separate from the miaowGoods flag on each ShowProduct. Both default
     * to false.
     */
    private boolean miaowGoods;
    private MiaoCardInfo miaoCardInfo;
    /**
     * The two amount lists are not created here. They stay null until set or filled from the
     * answer.
     */
    private ArrayList<AmountProperty> orderAmountList;
    private ArrayList<AmountProperty> paymentAmountlist;
    /**
     * showproductlist is public as well as having accessors, so code may read or replace it either
     * way. The getter returns the live list, not a copy.
     */
    public ArrayList<ShowProduct> showproductlist;
    /**
     * The field has the same name as its lower-case type orderinvoices. Inside this class that
     * name means the nested class where a type is expected and the field where an expression is
     * expected.
     */
    private orderinvoices orderinvoices;
    private Sotrackings sotrackings;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusvalue(String statusvalue) {
        this.statusvalue = statusvalue;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isOrdercancel() {
        return ordercancel;
    }

    public void setOrdercancel(boolean ordercancel) {
        this.ordercancel = ordercancel;
    }

    public boolean isOrderpay() {
        return orderpay;
    }

    public void setOrderpay(boolean orderpay) {
        this.orderpay = orderpay;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPpata() {
        return ppata;
    }

    public void setPpata(String ppata) {
        this.ppata = ppata;
    }

    public String getShipfee() {
        return shipfee;
    }

    public void setShipfee(String shipfee) {
        this.shipfee = shipfee;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    public String getProductamount() {
        return productamount;
    }

    public void setProductamount(String productamount) {
        this.productamount = productamount;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getBlance() {
        return blance;
    }

    public void setBlance(String blance) {
        this.blance = blance;
    }

    public String getNeedpay() {
        return needpay;
    }

    public void setNeedpay(String needpay) {
        this.needpay = needpay;
    }

    public void setPaied(String paied) {
        this.paied = paied;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setLastpaydate(String lastpaydate) {
        this.lastpaydate = lastpaydate;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getExpressstatus() {
        return expressstatus;
    }

    public void setExpressstatus(String expressstatus) {
        this.expressstatus = expressstatus;
    }

    public boolean isExpresscansee() {
        return expresscansee;
    }

    public void setExpresscansee(boolean expresscansee) {
        this.expresscansee = expresscansee;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setSendgoodname(String sendgoodname) {
        this.sendgoodname = sendgoodname;
    }

    public void setUnpaywaytype(String unpaywaytype) {
        this.unpaywaytype = unpaywaytype;
    }

    public boolean isHavenoreturnsale() {
        return havenoreturnsale;
    }

    public void setHavenoreturnsale(boolean havenoreturnsale) {
        this.havenoreturnsale = havenoreturnsale;
    }

    public String getDamount() {
        return damount;
    }

    public void setDamount(String damount) {
        this.damount = damount;
    }

    public void setPaymodecode(String paymodecode) {
        this.paymodecode = paymodecode;
    }

    public String getShoppingcode() {
        return shoppingcode;
    }

    public void setShoppingcode(String shoppingcode) {
        this.shoppingcode = shoppingcode;
    }

    public String getShoppingurl() {
        return shoppingurl;
    }

    public void setShoppingurl(String shoppingurl) {
        this.shoppingurl = shoppingurl;
    }

    public String getShipviacode() {
        return shipviacode;
    }

    public void setShipviacode(String shipviacode) {
        this.shipviacode = shipviacode;
    }

    public int getIsChangePayment() {
        return isChangePayment;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public int getDeliveryState() {
        return deliveryState;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallDesc() {
        return mallDesc;
    }

    public boolean isIsshowconfirm() {
        return isshowconfirm;
    }

    public boolean isIsshowactivecard() {
        return isshowactivecard;
    }

    public boolean isIscontainsytcard() {
        return iscontainsytcard;
    }

    public boolean isMiaowGoods() {
        return miaowGoods;
    }

    public MiaoCardInfo getMiaoCardInfo() {
        return miaoCardInfo;
    }

    public ArrayList<AmountProperty> getOrderAmountList() {
        return orderAmountList;
    }

    public void setOrderAmountList(ArrayList<AmountProperty> orderAmountList) {
        this.orderAmountList = orderAmountList;
    }

    public ArrayList<AmountProperty> getPaymentAmountlist() {
        return paymentAmountlist;
    }

    public void setPaymentAmountlist(ArrayList<AmountProperty> paymentAmountlist) {
        this.paymentAmountlist = paymentAmountlist;
    }

    public ArrayList<ShowProduct> getShowproductlist() {
        return showproductlist;
    }

    public void setShowproductlist(ArrayList<ShowProduct> showproductlist) {
        this.showproductlist = showproductlist;
    }

    public orderinvoices getOrderinvoices() {
        return orderinvoices;
    }

    public void setOrderinvoices(orderinvoices orderinvoices) {
        this.orderinvoices = orderinvoices;
    }

    public Sotrackings getSotrackings() {
        return sotrackings;
    }

    public void setSotrackings(Sotrackings sotrackings) {
        this.sotrackings = sotrackings;
    }

    /**
     * paymodecode is kept as the string received and parsed on every call; a null or non-integer
     * value gives -1.
     */
    public int getPaymodecode() {
        // -1 is the value left in place when parsing fails. A stored "-1" also gives -1, so a
        // caller cannot tell a real -1 code from a failed parse.
        int code = -1;
        try {
            // parseInt accepts only an optional sign followed by decimal digits. For example, "3"
            // gives 3, while " 3" and "3.0" throw and leave -1, and "2147483648" overflows int and
            // also leaves -1.
            code = Integer.parseInt(paymodecode);
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * One product row of the order. count and price are strings, so a line total has to be
     * computed after parsing both. price and miaowGoods have only getters, and point and
     * warehousename have only setters.
     */
    public static class ShowProduct {
        private String itemcode;
        private String name;
        private String img;
        private String count;
        private String point;
        private String price;
        private String style;
        private String warehousename;
        private boolean miaowGoods;
        /**
         * Typed with this class's own Announcement subclass, so a deserializer builds
         * OrderDetailNewBean.Announcement objects here. Those objects still carry whatever they
         * inherit from OrderDetailBean.Announcement.
         */
        private ArrayList<Announcement> announcement;

        public String getItemcode() {
            return itemcode;
        }

        public void setItemcode(String itemcode) {
            this.itemcode = itemcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPrice() {
            return price;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setWarehousename(String warehousename) {
            this.warehousename = warehousename;
        }

        public boolean isMiaowGoods() {
            return miaowGoods;
        }

        public ArrayList<Announcement> getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(ArrayList<Announcement> announcement) {
            this.announcement = announcement;
        }
    }

    /**
     * 公告 (name, url and lines of text), the same entry as in the order detail.
     */
    public static class Announcement extends OrderDetailBean.Announcement {
    }

    /**
     * One name and value row of orderAmountList or paymentAmountlist. Both strings are kept as
     * received, and rows keep the order of the list.
     */
    public static class AmountProperty {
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

    /**
     * 发票: a title and key/value rows (head, subject).
     */
    public static class orderinvoices {
        private String title;
        /**
         * Not created here, so it is null until setOrderinvoice is called or the answer fills it.
         */
        private ArrayList<Invoice> orderinvoice;

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Invoice> getOrderinvoice() {
            return orderinvoice;
        }

        public void setOrderinvoice(ArrayList<Invoice> orderinvoice) {
            this.orderinvoice = orderinvoice;
        }
    }

    /**
     * Adds setters that write key and value directly. Those fields therefore cannot be private in
     * OrderDetailBean.Invoice.
     */
    public static class Invoice extends OrderDetailBean.Invoice {
        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 订单跟踪: a title and its tracking rows.
     */
    public static class Sotrackings {
        private String title;
        /**
         * Not created here, so it is null until set. The rows keep the order they were added or
         * received in.
         */
        private ArrayList<SoTracking> soTracking;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<SoTracking> getSoTracking() {
            return soTracking;
        }

        public void setSoTracking(ArrayList<SoTracking> soTracking) {
            this.soTracking = soTracking;
        }
    }

    /**
     * Has only getters, so rows are filled only by field-level deserialization. operateDate stays
     * the text received and is never parsed.
     */
    public static class SoTracking {
        private String operateDate;
        private String desc;

        public String getOperateDate() {
            return operateDate;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 喵喵卡 of an order.
     */
    public static class MiaoCardInfo {
        /**
         * All five fields are strings with getters only. carSum keeps its own spelling, which
         * under Gson's default naming is also its JSON key.
         */
        private String activityname;
        private String cardNo;
        private String carSum;
        private String direction;
        private String directionUrl;

        public String getActivityname() {
            return activityname;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCarSum() {
            return carSum;
        }

        public String getDirection() {
            return direction;
        }

        public String getDirectionUrl() {
            return directionUrl;
        }
    }
}
