/*
 * Nick lookup payload: a list of UserInfo entries and a success flag, false by default.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserByTbNickResponseData implements IMTOPDataObject{
	public List<UserInfo> data;
	public boolean success;
}
