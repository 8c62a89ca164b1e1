/*
 * Result holder for a flash-pay rights query: a useOld flag, the offered pay channels and the
 * rights details.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.PayChannelInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryFlashPayRightsInfo implements Keep, Serializable {
    public boolean useOld;
    public ArrayList<PayChannelInfo> payChannels;
    public RightsInfo rights;

}
