/*
 * Request parameters for the confirm-pay call. API_NAME, VERSION and the ecode and session flags
 * name the endpoint, and the other public fields carry the amounts, trade number, chosen rights
 * and pay channel.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.confirmPay";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    //支付金额
    public long actPayFee = 0;
    //总金额
    public long totalFee = 0;
    //交易单号
    public String tradeNo = null;
    //权益选择集合
    public String quans = null;
    //不可优惠的金额
    public long undiscountableFee = 0;
    //支付渠道
    public String payChannel = null;
}
