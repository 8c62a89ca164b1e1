/*
 * Envelope of a refund query: failure flag, error code, total count, and the data.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryRefundInfo implements Keep,Serializable{
    public boolean failed;
    public String errCode;
    public long total;
    public QueryRefundDataInfo data;
}
