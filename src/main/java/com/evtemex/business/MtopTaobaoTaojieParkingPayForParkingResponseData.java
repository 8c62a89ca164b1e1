/*
 * Payload of the pay-for-parking response, holding one PayforParkInfo in model, with no success
 * flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.PayforParkInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingPayForParkingResponseData implements IMTOPDataObject {
	
	public PayforParkInfo model;
	
}
