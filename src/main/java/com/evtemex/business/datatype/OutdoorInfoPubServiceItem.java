/*
 * Describes one public service item with an int custom value, a service name, a type id and
 * psName.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class OutdoorInfoPubServiceItem implements Keep, Serializable {
	public int custom;
	public String serviceName;
	public String typeId;
	public String psName;

	/**
	 * Explicit no-argument constructor that leaves every field at its default.
	 */
	public OutdoorInfoPubServiceItem() {
	}
}
