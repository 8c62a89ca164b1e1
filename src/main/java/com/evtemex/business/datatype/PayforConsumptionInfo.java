/*
 * Carries a consumption payment's sign string, trade number, trade status and a zeroPay flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Describe : 消费支付用的参数实体
 */
public class PayforConsumptionInfo implements Keep, Serializable {

    public String sign;
    public String tradeNo;
    public String tradeStatus;
    public boolean zeroPay;
}
