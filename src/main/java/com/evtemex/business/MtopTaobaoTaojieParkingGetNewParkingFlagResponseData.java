package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload with a boolean model and a success flag, each false unless set.
 */
public class MtopTaobaoTaojieParkingGetNewParkingFlagResponseData implements IMTOPDataObject {
	
	public boolean model;
	public boolean success;
	
}
