/*
 * Public-field request to pay an order, carrying the order id, a source string and an int pay
 * type.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class DoPayParam implements Keep, Serializable {

    public String orderId;
    public String from;
    public int payType;
}
