/*
 * Sends a config lookup for one key, reported through QueryConfigBusinessListener; a null or empty
 * key leaves the request's key at its default.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryConfigBusiness extends MTopBusiness{
	public QueryConfigBusiness(Handler handler, Context context) {
		super(new QueryConfigBusinessListener(handler, context));
	}

	public void queryConfig(String key){
		MtopTaobaoTaojieGetConfigRequest request = new MtopTaobaoTaojieGetConfigRequest();
		if(!TextUtils.isEmpty(key)){
			request.key = key;
		}
		this.request(request, MtopTaobaoTaojieGetConfigResponse.class);
	}
}
