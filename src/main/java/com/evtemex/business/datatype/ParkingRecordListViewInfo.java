/*
 * Pairs a date title with a single ParkingRecordInfo.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingRecordListViewInfo implements Keep, Serializable {
    public String dateTitle;
    public ParkingRecordInfo data;
}
