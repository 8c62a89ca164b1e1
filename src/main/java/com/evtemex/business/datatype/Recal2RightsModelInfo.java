/*
 * Combines a Recal2RightsInfo with total and undiscountable amounts, lists of post-payment gifts
 * and pay channels, and user, store and trade identifiers held as strings.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.PayChannelInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class Recal2RightsModelInfo implements Keep, Serializable {
	public Recal2RightsInfo rights;
	public long totalAmount;
	public long undiscountableAmount;
	public ArrayList<PayReturnRights> showGiftsAfterPaid;
	public ArrayList<PayChannelInfo> payChannels;
	public String userId;
	public String storeId;
	public String tradeNo;
}
