/*
 * Serializable string fields naming a trade by both numbers, plus the cancel action, fund change
 * and retry flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CancelOnsiteTrade implements Keep,Serializable {

    public String tradeNo;
    public String outTradeNo;
    public String action;
    public String fundChange;
    public String retryFlag;


}
