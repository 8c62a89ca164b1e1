/*
 * Topics payload: a list of TagInfo, a showPromotions flag, a success flag and a bindStore typed
 * as TopicsResult's nested StoreInfo class.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.datatype.TopicsResult;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetTopicsResponseData implements IMTOPDataObject {
	public List<TagInfo> data;
	public boolean showPromotions;
	public boolean success;
    public TopicsResult.StoreInfo bindStore;
}
