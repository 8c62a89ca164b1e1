/*
 * Bundles the parking data, slot count, parking configuration and plan detail with a marketing
 * banner URL.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingDataVO implements Keep, Serializable {
    public String marketingBannerUrl;
    public ParkingDataInfo parkingData;
    public SlotCountModelInfo slotCountVO;
    public ParkingConfigV0Info parkingConfigVO;
    public ParkingPlanDetail parkingPlanDetail;
}
