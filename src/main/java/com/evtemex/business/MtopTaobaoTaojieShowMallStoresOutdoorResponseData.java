/*
 * Payload with a success flag and a list of OutdoorBrandsInfo in data.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.OutdoorBrandsInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresOutdoorResponseData implements IMTOPDataObject{
	
	public boolean success;
	public List<OutdoorBrandsInfo> data;
}
