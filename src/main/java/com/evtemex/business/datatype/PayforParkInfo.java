/*
 * Carries a parking payment's sign string, mall id, money as text, car number, order id and an
 * isFree flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PayforParkInfo implements Keep, Serializable {

    public String SignStr;
    public long   mallId;
    public String money;
    public String carNo;
    public long   orderId;
    public boolean isFree;
}
