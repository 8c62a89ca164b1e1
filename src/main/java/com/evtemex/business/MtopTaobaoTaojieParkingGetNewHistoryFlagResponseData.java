/*
 * Payload with a boolean model and a success flag, both false by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData implements IMTOPDataObject {
	
	public boolean model;
	public boolean success;
	
}
