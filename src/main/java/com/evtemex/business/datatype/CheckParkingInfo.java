/*
 * Serializable result giving whether a car is in the parking area, plus a message.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CheckParkingInfo implements Keep,Serializable{

    public boolean isCarInParking;
    public String message;
}
