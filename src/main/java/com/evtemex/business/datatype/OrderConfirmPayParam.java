/*
 * Request parameters for confirming an order payment. It extends RequestParameter with the trade
 * number, pay channel, soldItemIds and quans strings, buyer note, pickup and delivery details, fee
 * amounts and the selected receipt way.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.datamanager.bean.RequestParameter;

/**
 * Describe : 支付信息
 */
public class OrderConfirmPayParam extends RequestParameter {

    public String tradeNo;
    public String payChannel;
    public String soldItemIds;
    public String quans;
    public String buyerNote;
    public String pickupTime;
    public String deliverAddress;
    public long actPayFee;
    public long undiscountableFee;
    public long totalFee;
    public int selectedReceiptWay;

}
