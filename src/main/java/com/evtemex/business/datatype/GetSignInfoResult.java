/*
 * Wraps a sign-info call: a success flag plus a UserSignInfoDO payload.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetSignInfoResult implements Keep,Serializable {

    public boolean success;
    /**
     * type:UserSignInfoDO
     */
    public UserSignInfoDO data;
}
