/*
 * Payload of the payment-complete response: one ParkingPaymentCompleteInfo in model and a success
 * flag that is false unless set.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingPaymentCompleteInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData implements IMTOPDataObject {
	
	public ParkingPaymentCompleteInfo model;
	public boolean success;
	
}
