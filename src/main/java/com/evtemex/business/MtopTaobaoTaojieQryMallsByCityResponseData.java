/*
 * Body of the malls-by-city response: a success flag plus a MallListInfo payload.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.MallListInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryMallsByCityResponseData implements IMTOPDataObject{

	public boolean success;
	public MallListInfo data;
	
}
