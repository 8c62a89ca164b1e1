/*
 * Carries total and empty parking-slot counts and a parking configuration object, as held by
 * MallParkInfo.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MallemptySlotCountInfo implements Keep, Serializable {
    public int totalCount;
    public int emptyCount;
    public ParkingConfigV0Info parkingConfigVO;

}
