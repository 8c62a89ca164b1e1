/*
 * Body of the who-likes-this-feed response: a success flag and a list of FreshFansInfo that is
 * null until set.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FreshFansInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryWhoLikeThisFeedResponseData implements
		IMTOPDataObject {

	public boolean success = false;
	public ArrayList<FreshFansInfo> data = null;
	
}
