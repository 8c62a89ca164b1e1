/*
 * Holds one order as shown in an order list: ids, status, the receiver, prices and payment and
 * shipping codes as strings, flags for which actions apply, and the product image URLs. Every
 * field is set and read through plain accessors, except paymodecode, which is stored as text and
 * turned into an int only when read.
 */
package com.evtemex.bean;

import java.util.List;

/**
 * 订单列表: one order of the older order list.
 */
public class OrderListBean {
    private String orderid;
    private String producttype;
    private String status;
    private String time;
    private String receiver;
    /**
     * Kept as text exactly as set; nothing in this class parses, rounds or checks a price.
     */
    private String totalprice;
    private String paytype;
    private String paymentname;
    private String paymodecode;
    private String needpay;
    private String shipviacode;
    private String expressstatus;
    /**
     * The three flags stay false until their setters change them.
     */
    private boolean isshowpay;
    private boolean isshowconfirm;
    private boolean erpresscansee;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getImage_urls.
     */
    private List<String> image_urls;
    /**
     * Starts at 0 until setGroupIndex is called.
     */
    private int groupIndex;
    private String groupdesc;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    public void setPaymodecode(String paymodecode) {
        this.paymodecode = paymodecode;
    }

    public String getNeedpay() {
        return needpay;
    }

    public void setNeedpay(String needpay) {
        this.needpay = needpay;
    }

    public String getShipviacode() {
        return shipviacode;
    }

    public void setShipviacode(String shipviacode) {
        this.shipviacode = shipviacode;
    }

    public String getExpressstatus() {
        return expressstatus;
    }

    public void setExpressstatus(String expressstatus) {
        this.expressstatus = expressstatus;
    }

    public boolean isIsshowpay() {
        return isshowpay;
    }

    public void setIsshowpay(boolean isshowpay) {
        this.isshowpay = isshowpay;
    }

    public boolean isIsshowconfirm() {
        return isshowconfirm;
    }

    public void setIsshowconfirm(boolean isshowconfirm) {
        this.isshowconfirm = isshowconfirm;
    }

    public boolean isErpresscansee() {
        return erpresscansee;
    }

    public void setErpresscansee(boolean erpresscansee) {
        this.erpresscansee = erpresscansee;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupdesc() {
        return groupdesc;
    }

    public void setGroupdesc(String groupdesc) {
        this.groupdesc = groupdesc;
    }

    /**
     * paymodecode is kept as the string received and parsed on every call; a null or non-integer
     * value gives -1.
     */
    public int getPaymodecode() {
        // -1 is returned whenever parsing fails, so a stored "-1" and an unparsable value read
        // back the same.
        int code = -1;
        try {
            // parseInt neither trims nor accepts decimals: "2" gives 2, " 2" and "2.0" give -1,
            // and "3000000000", past the int range, also gives -1.
            code = Integer.parseInt(paymodecode);
        } catch (Exception e) {
        }
        return code;
    }
}
