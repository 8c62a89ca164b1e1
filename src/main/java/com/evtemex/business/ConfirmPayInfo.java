package com.evtemex.business;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * <pre>
 * 支付确认页填充数据的信息
 */
public class ConfirmPayInfo implements Keep, Serializable {
    /*tradeNo:主单的交易号*/
    public String tradeNo;
    /*zeroPay:是否为0元支付*/
    public boolean zeroPay;
    /*tradeStatus:交易状态*/
    public String tradeStatus;
    /*sign:返回的签名串*/
    public String sign;
    /*PayChannelInfo：支付通道信息*/
    public PayChannelInfo payChannel;

}
