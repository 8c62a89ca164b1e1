/*
 * Public-field result of creating a rights order. It holds trade numbers and a signature, a notice
 * and ingots URL, a status string, separate not-enough flags for ingots and balance, and an error
 * message.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CreateRightsInfo implements Keep, Serializable {

    public boolean success;
    public String alipayTradeNo;
    public String tradeNo;
    public String sign;
    public String notice;
    public String ingotsUrl; // "https://www.baidu.com",
    public String status; // "success" 支付宝下单状态
    public boolean ingotsNotEnough;
    public boolean balanceNotEnough;
    public String errorMsg;


}
