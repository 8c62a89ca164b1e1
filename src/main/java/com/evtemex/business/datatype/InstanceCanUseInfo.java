/*
 * Holds whether an instance can be used, with an error message and a notice.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class InstanceCanUseInfo implements Keep, Serializable {
    public boolean canUse;
    public String errorMsg;
    public String notice;
}
