/*
 * Fans list payload: a success flag and an ArrayList of FansListInfo that stays null unless
 * filled.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FansListInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFansListResponseData implements IMTOPDataObject {
	public boolean success = false;
	public ArrayList<FansListInfo> data = null;
}
