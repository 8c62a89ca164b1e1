package com.evtemex.user.yintaicard.bean;

/**
 * The order and customer data sent to activate a store card; sent as JSON with these field names.
 */
public class OrderOpenCardInfo {
    private String orderId;
    private String orderTime;
    private String customerIDcard;
    private String customerName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setCustomerIDcard(String customerIDcard) {
        this.customerIDcard = customerIDcard;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
