/*
 * Holds the user, order number, amount and signature for a payment request, all stored as strings.
 */
package com.evtemex.pay.uppay.bean;

public class BankUnionPayRequest {

    public String userId;// 用户ID

    public String userName;// 用户姓名

    public String orderNumber;// 订单编号

    public String orderAmount;// 订单金额

    public String userSign;// 用户签名

    public BankUnionPayRequest(String urladdr) {

    }

}
