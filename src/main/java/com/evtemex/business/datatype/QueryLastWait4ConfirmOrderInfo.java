/*
 * Record of the latest order awaiting confirmation: trade number, status, user, total, store, plus
 * the useOld and retail-order flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryLastWait4ConfirmOrderInfo implements Keep,Serializable {
    public String tradeNo;
    public String tradeStatus;
    public String userId;
    public long totalAmount;
    public long storeId;
    public String storeName;

    public boolean useOld;
    public boolean retailOrder;//是否是零售订单
}
