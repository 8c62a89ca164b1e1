/*
 * Aggregates parking state: an int state code, remembered and recent car numbers, feature flags,
 * the parked and pinned locations, nested parking data, and promotion texts with their icons.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingStateDataInfo implements Keep, Serializable {

	public int carParkingState;

	public String remeberedParkingCardId;

	public String gdMallId;

	public ArrayList<String> historyCarNoList;

	public String lastestCarNo;

	public String remeberedCarNo;
	
	public boolean hasHistoryCarNo;
	
	public boolean isFreePark;

	// 是否支持标记车位
	public boolean supportPinParkLocation;
	// 是否有标记车位的数据
	public boolean hasPinnedLocation;

	// 是否支持支付宝视频停车
	public boolean supportViedoParkLocation;

	public ParkedLocationInfo parkedLocationInfo;

	public ParkingDataVO parkingDataVO;

	public int viewState;

	public PinnedPackLocation pinnedPackLocation;

	public String carPinPromotionStr;

	public String carPinPromotionIconUrl;

	public String carPaymentPromotionStr;

	public String carPaymentPromotionIconUrl;

	/**
	 * historyCarNoList starts empty, so it can be read or appended to before data arrives.
	 * hasHistoryCarNo is a separate flag and is not derived from this list.
	 */
	public ParkingStateDataInfo() {
		historyCarNoList = new ArrayList<>();
	}
}
