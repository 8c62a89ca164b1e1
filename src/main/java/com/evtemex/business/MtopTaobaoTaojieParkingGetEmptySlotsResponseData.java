/*
 * Payload of the empty-slots response, holding one EmptySlotInfo in model; unlike most payloads
 * here, it has no success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.EmptySlotInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetEmptySlotsResponseData implements IMTOPDataObject {
	
	public EmptySlotInfo model;
	
}
