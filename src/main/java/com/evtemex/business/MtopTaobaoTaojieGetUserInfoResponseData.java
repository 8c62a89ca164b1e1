/*
 * User info payload: a UserExtraInfo object and a success flag defaulting to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserExtraInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserInfoResponseData implements IMTOPDataObject {
	public UserExtraInfo data;
	public boolean success;
}
