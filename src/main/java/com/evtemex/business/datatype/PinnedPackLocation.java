/*
 * A pinned parking location for a user in a mall: ids, location text, an int state, longitude,
 * latitude and floor as strings, and an enablePay flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PinnedPackLocation implements Keep, Serializable {

    public long tbUserId;

    public long mallId;

    public String location;

    public String poiId;

    public String objStrId;

    public int state;

    public int id;

    public String longitude;

    public String latitude;

    public String floorName;

    public String positionFloor;

    public boolean enablePay;
}
