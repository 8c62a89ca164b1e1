/*
 * Payload with a public success flag and a private PayforConsumptionInfo model, exposed only
 * through getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.PayforConsumptionInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayForConsumptionResponseData implements IMTOPDataObject{
	public boolean success;
	/**
	 * Null until setModel runs; stored and returned by reference.
	 */
	private PayforConsumptionInfo model;
	
	public PayforConsumptionInfo getModel(){
		return model;
	}
	
	public void setModel(PayforConsumptionInfo model){
		this.model = model;
	}
}
