/*
 * Holds a pay-code lookup result: status, the pay code, and the matching order id.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryOrderByPaycodeInfo implements Keep,Serializable {
    public int status;
    public String payCode;
    public String orderId;
}
