/*
 * Payload with a success flag and a list of FloorWithStoresInfo in data.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FloorWithStoresInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresResponseData implements IMTOPDataObject{
	
	public boolean success;
	public List<FloorWithStoresInfo> data;
}
