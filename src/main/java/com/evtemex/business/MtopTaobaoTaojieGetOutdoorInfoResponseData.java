/*
 * Outdoor info payload: an OutdoorInfo object and a success flag defaulting to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.OutdoorInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetOutdoorInfoResponseData implements IMTOPDataObject {
	public OutdoorInfo data;
	public boolean success;
}
