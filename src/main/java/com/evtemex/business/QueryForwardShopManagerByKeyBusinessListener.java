/*
 * Posts the outcome of the keyword store-and-manager query to the caller's Handler as one message,
 * then drops the handler reference. An error posts 80103 with no payload. A reply posts its data
 * as 80102 only when it is marked successful and carries a non-empty list.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryForwardShopManagerByKeyBusinessListener extends MTopBusinessListener {

	public QueryForwardShopManagerByKeyBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler
				.obtainMessage(80103);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
		MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData data = new MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse) {
			MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse mtopResult = (MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse)baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
			}
		}
		int messageID = 80103;
		// Unlike the listener for the non-keyword query, an empty list gets no code of its own and
		// falls back to 80103.
		if (data.success && data.data != null && data.data.size()>0 ) {
			
			messageID = 80102;
		}

		Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
