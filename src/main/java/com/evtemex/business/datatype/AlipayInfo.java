/*
 * Serializable holder for an account's state, where status, activeStatus and enableStatus each
 * pair an int code with a description string.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AlipayInfo implements Keep,Serializable {

    public int status;
    public int audited;
    public long userId;
    public String account;
    public String statusDesc;
    public String statusTip;
    public int activeStatus;
    public String activeStatusDesc;
    public int enableStatus;
    public String enableStatusDesc;

}
