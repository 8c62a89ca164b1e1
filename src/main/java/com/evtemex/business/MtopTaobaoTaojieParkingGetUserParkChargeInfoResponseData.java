/*
 * Payload of the user parking-charge response, holding one ParkChargeInfo in model, with no
 * success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkChargeInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData implements IMTOPDataObject {
	
	public ParkChargeInfo model;
	
}
