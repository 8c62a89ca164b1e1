/*
 * Pay-code order lookup payload: an error code and message, error and success flags defaulting to
 * false, and a results list that stays null unless populated.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.QueryOrderByPaycodeInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopO2oOrderManagerQueryOrderByPaycodeResponseData implements IMTOPDataObject {
	public String errorCode = null;
	public String errorMsg = null;
	public ArrayList<QueryOrderByPaycodeInfo> results = null;
	public boolean error = false;
	public boolean success = false;
}
