/*
 * Sends a set of gd ids to the server for filtering, as one JSON array string;
 * FilterGdIdBusinessListener posts the ids that come back.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;

import java.util.Set;

public class FilterGdIdBusiness extends MTopBusiness {
	public FilterGdIdBusiness(Handler handler,Context context) {
		super(false, true, new FilterGdIdBusinessListener(handler,context));
	}

	public void filterGdIds(Set<String> gdIds) {
		MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest request = 
				new MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest();
		// fastjson writes the set in its iteration order; for example, {"a","b"} becomes
		// ["a","b"].
		request.gdFIds = JSON.toJSONString(gdIds);
		request(request, MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse.class);
	}
}
