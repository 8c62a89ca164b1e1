/*
 * Describes a parking plan by an int type, a name, a title and a description, plus expiry,
 * effective and validity times as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingPlanDetail implements Keep, Serializable {

	public int planType;

	public String planName;

	public String planTitle;

	public String planDesc;

	public String planExpiredTime;
	
	public String planEffectiveTime;
	
	public String validityTime;

}
