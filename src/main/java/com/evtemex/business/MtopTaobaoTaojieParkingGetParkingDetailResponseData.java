/*
 * Payload of the parking detail response: one ParkingPayDetailInfo in model, plus a success flag
 * that defaults to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingPayDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetParkingDetailResponseData implements IMTOPDataObject {
	
	public ParkingPayDetailInfo model;
	public boolean success;
	
}
