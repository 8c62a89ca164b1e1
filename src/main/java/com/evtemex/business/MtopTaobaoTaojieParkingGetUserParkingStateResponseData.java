/*
 * Payload of the parking-state response, holding one ParkingStateDataInfo in model, with no
 * success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingStateDataInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkingStateResponseData implements IMTOPDataObject {
	
	public ParkingStateDataInfo model;
	
}
