/*
 * Payload of the paged parking-history response: a list of ParkingPayRecordInfo entries plus a
 * success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingPayRecordInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData implements IMTOPDataObject {
	
	/**
	 * Initialised to an empty list, so a page without entries reads as size 0 rather than null.
	 */
	public ArrayList<ParkingPayRecordInfo> model = new ArrayList<ParkingPayRecordInfo>();
	public boolean success;
	
}
