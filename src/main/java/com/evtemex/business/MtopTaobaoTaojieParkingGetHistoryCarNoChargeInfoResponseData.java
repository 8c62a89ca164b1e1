/*
 * Payload holding a list of ParkingStateDataInfo entries and a success flag that defaults to
 * false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingStateDataInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData implements IMTOPDataObject {
	
	/**
	 * Starts as an empty list, so readers see no entries rather than null unless the field is
	 * replaced.
	 */
	public ArrayList<ParkingStateDataInfo> model = new ArrayList<ParkingStateDataInfo>();
	public boolean success;
	
}
