/*
 * Serializable rebate entry: quantity as text, title, name and an int rebate type.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ShowGiftsAfterPaidInfo
        implements Keep, Serializable {
    public String quantity;
    public String rebateTitle;
    public String rebateName;
    public int rebateType;
}
