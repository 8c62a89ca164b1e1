/*
 * My-info payload: a MyInfo object and a success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.MyInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMyInfoResponseData implements IMTOPDataObject {
	public MyInfo data;
	public boolean success;
}
