/*
 * Turns the search reply into one Handler message. The typed data object is taken when the reply
 * type matches and is marked successful, and the message code depends on whether data exists and
 * whether any result field is filled. The data object is the message payload, and onError sends
 * the same code as a reply with no data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SearchBusinessListener extends MTopBusinessListener {

	public SearchBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object requestContext) {
		MtopTaobaoTaojieSearchPoiAndBrandResponseData data = null;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieSearchPoiAndBrandResponse) {
			MtopTaobaoTaojieSearchPoiAndBrandResponse responseData = (MtopTaobaoTaojieSearchPoiAndBrandResponse) baseOutDo;
			if (responseData.getData() != null) {
				data = responseData.getData();
				data.success = true;
			}
		}

		int order = 61028;
		// Since success is set to true whenever data exists, this branch is taken only when data
		// is null.
		if (data == null || !data.success) {
			order = 61028;
		} else {
			// no suggestion, query result or suggest list
			if ((data.suggestResult == null && data.queryResult == null && data.suggest == null)) {
				order = 61029;
			}else{
				order = 61027;
			}
		}
		Message msg = mHandler.obtainMessage(order, data);
		mHandler.sendMessage(msg);
		// Clearing the handler makes the listener single-use, because a later callback would find
		// mHandler null.
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse response, Object requestContext) {
		Message msg = mHandler.obtainMessage(61028);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
