/*
 * Pairs an operation code with its display text. The four constants give the code values to
 * compare against; for example, LOGISTIC holds "logistics".
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class Operations  implements Keep, Serializable{
    public static final String PAY = "pay";
    public static final String CLOSE = "close";
    public static final String LOGISTIC = "logistics";
    public static final String CONFIRM = "confirm";

    public String code;

    public String text;
}
