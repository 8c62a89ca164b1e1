/*
 * Mall POI page payload: a list of block results, an int error code and a success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.MallDetailBlockResult;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMallPoiPageInfoResponseData implements IMTOPDataObject {
	public List<MallDetailBlockResult> data;
	public int errCode;
	public boolean success;
}
