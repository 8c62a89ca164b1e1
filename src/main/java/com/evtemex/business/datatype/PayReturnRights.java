/*
 * Describes a reward returned after payment. rebateType is an int for which the constants name 3,
 * 4 and 5; it sits alongside quantity, title, name, amount and a link.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PayReturnRights implements Keep, Serializable {
    public static final int TYPE_INGOTS   = 3;
    public static final int TYPE_PARK_CAR = 4;
    public static final int TYPE_POINTS   = 5;
    public int              rebateType;
    public int              quantity;
    public String           rebateTitle;
    public String           rebateName;
    public String           amount;
    public String           href;
}
