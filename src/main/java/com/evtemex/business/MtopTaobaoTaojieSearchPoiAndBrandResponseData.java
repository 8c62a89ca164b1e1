/*
 * Payload with a success flag, suggestion strings, and separate SearchByKeyInfo lists for query
 * and suggestion results.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.SearchByKeyInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchPoiAndBrandResponseData implements IMTOPDataObject{
	
	public boolean success;
	public List<String> suggest;
	public List<SearchByKeyInfo> queryResult;
	public List<SearchByKeyInfo> suggestResult;
}
