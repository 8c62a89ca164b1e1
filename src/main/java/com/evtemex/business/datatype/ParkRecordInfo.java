/*
 * A recorded parking spot: ids, location text, floor number and name, and latitude, longitude,
 * accuracy and orientation as doubles.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkRecordInfo implements Keep, Serializable {
	public String objStrId;
	public String poiId;
	public String location;
	public int positionFloor;
	public String floorName;
	public double latitude;
	public double longitude;
	public double accuracy;
	public double orientation;
}
