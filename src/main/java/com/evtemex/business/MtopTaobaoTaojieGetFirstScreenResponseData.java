/*
 * First-screen payload pairing a FirstScreenInfo with a success flag that defaults to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FirstScreenInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFirstScreenResponseData implements IMTOPDataObject{
	public FirstScreenInfo data;
	public boolean success;
}
