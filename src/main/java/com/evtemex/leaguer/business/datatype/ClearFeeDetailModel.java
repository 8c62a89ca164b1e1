/*
 * Serializable holder for one fee line: name, description and float amount.
 */
package com.evtemex.leaguer.business.datatype;

import java.io.Serializable;

public class ClearFeeDetailModel implements com.evtemex.framework.Keep, Serializable {

    public String itemName;
    public String itemDesc;
    public float itemFee;
}
