/*
 * Payload with a public success flag and a private UserExtraInfo reached only through getData and
 * setData.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserExtraInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserExtraInfoResponseData implements IMTOPDataObject{
	
	/**
	 * Null until setData runs; stored and returned by reference.
	 */
	private UserExtraInfo data;
	public boolean success;

	public UserExtraInfo getData(){
		return data;
	}
	
	public void setData(UserExtraInfo data){
		this.data = data;
	}
}
