/*
 * Holds a mall's parking data: a user count, empty-slot details and one feature flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MallParkInfo implements Keep, Serializable {
    public int userParkingcordCount;
    public MallemptySlotCountInfo emptySlotCountVO;
    //是否支持停车币等新停车积分功能
    public boolean newParkingByIsv;
}
