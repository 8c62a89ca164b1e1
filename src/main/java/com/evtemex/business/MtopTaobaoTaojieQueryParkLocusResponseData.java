/*
 * Body of the park-locus response: the success, enablePay and newParkingByIsv flags, each false by
 * default, and a list of QueryParkLocusInfo.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueryParkLocusInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryParkLocusResponseData implements IMTOPDataObject{

	public boolean success = false;
	public boolean enablePay = false;
	public ArrayList<QueryParkLocusInfo> data;
	
	public boolean newParkingByIsv = false;
	
}
