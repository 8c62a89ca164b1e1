/*
 * Serializable result that carries only a success flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CancelRightsOrderInfo implements Keep,Serializable {

    public boolean success;

}
