/*
 * Refund totals, including the promotion portion, and the list of retail refund entries.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryRefundDataInfo implements Keep,Serializable{
    public long totalRefundFee;
    public long refundPromotionFee;
    public ArrayList<RetailRefundDToInfo> retailRefundDTOs;
}
