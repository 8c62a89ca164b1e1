/*
 * Park record payload: an ArrayList of GetParkRecordInfo plus a success flag, false by default.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.GetParkRecordInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetParkRecordListResponseData implements IMTOPDataObject{
	public ArrayList<GetParkRecordInfo> data;
	public boolean success;
}
