/*
 * Shop search payload: a success flag, the search key string, and ShopListPoiInfo entries in data.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ShopListPoiInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchShopsResponseData implements IMTOPDataObject{
	
	public boolean success;
	public String searchKey;
	public List<ShopListPoiInfo> data;
}
