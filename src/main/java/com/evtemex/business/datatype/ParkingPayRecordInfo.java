/*
 * Groups parking records under a date title. The constructor starts subList empty, so entries can
 * be added directly.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingPayRecordInfo implements Keep, Serializable {
    public String dateTitle;
    public ArrayList<ParkingRecordInfo> subList;

    public ParkingPayRecordInfo() {
        subList = new ArrayList<ParkingRecordInfo>();
    }
}
