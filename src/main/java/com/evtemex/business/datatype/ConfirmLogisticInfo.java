/*
 * Serializable logistics confirmation record; statuses appear both as long codes and as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ConfirmLogisticInfo implements Keep,Serializable{


    public long logisticsId;
    public long tradeStatus;
    /**
     * userId is a String here, while trade and logistics statuses are longs.
     */
    public String userId;
    public String tradeNo;
    public long logisticsStatus;

    public String logisticsStatusStr;
    public String tradeStatusStr;

}
