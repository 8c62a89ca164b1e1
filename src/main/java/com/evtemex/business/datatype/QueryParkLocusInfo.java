/*
 * Serializable record of the user's current parking position in a mall: ids, timestamps, floor,
 * POI, coordinates with accuracy and floor name, plus the enablePay and newParkingByIsv flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

//查询用户当前停靠信息
public class QueryParkLocusInfo implements Keep, Serializable {
    public long id;
    public long tbUserId;
    public long mallId;
    public String gmtModified;
    public String gmtCreate;
    public long positionFloor;
    /*
    * poiId 为internal_id
    * */
    public String poiId;
    public double longitude;
    public double latitude;
    public String location;
    public float accuracy;
    public String floorName;
    /*
    * 是否可支付
    * */
    public boolean enablePay;

    public boolean newParkingByIsv;
}
