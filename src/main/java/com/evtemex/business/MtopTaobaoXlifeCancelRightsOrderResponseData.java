/*
 * Payload with a public success flag and a private CancelRightsOrderInfo model, exposed only
 * through getModel and setModel.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.CancelRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCancelRightsOrderResponseData implements IMTOPDataObject{
	
	public boolean success;
	/**
	 * Null until setModel runs; stored and returned by reference.
	 */
	private CancelRightsOrderInfo model;
	
	public CancelRightsOrderInfo getModel(){
		return model;
	}
	
	public void setModel(CancelRightsOrderInfo model){
		this.model = model;
	}
}
