/*
 * Reports feed view counts for a user: the constructor keeps the user id and view modes and also
 * hands them to the listener, and cancelRemote sends them as one request.
 */
package com.evtemex.business;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evtemex.model.FreshViewManager;

import java.util.Set;

public class FreshFeedViewBusiness extends MTopBusiness{
	
	private String userId;
	
	private Set<FreshViewManager.FreshViewMode> viewModes;

	public FreshFeedViewBusiness(Context context, String userId, Set<FreshViewManager.FreshViewMode> viewModes) {
		super(false, true, new FreshFeedViewBusinessListener(null, context,userId, viewModes));
		this.userId = userId;
		this.viewModes = viewModes;
	}

	public void cancelRemote(){
		MtopTaobaoTaojieIncFeedViewCountRequest request = new MtopTaobaoTaojieIncFeedViewCountRequest();
		// Long.valueOf throws NumberFormatException if userId is null or is not a decimal number.
		request.userId = Long.valueOf(userId);
		request.viewRecordString = JSON.toJSONString(viewModes);
		request(request, MtopTaobaoTaojieIncFeedViewCountResponse.class);
	}
	
}
