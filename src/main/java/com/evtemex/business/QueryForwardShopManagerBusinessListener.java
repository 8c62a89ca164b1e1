/*
 * Turns the reply to a store-and-manager query into one Handler message, then drops the handler
 * reference. An error posts 80103 with no payload. A reply posts its data as 80102, 80104 or
 * 80103, depending on the success flag and the list it carries.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryForwardShopManagerBusinessListener extends MTopBusinessListener {

	public QueryForwardShopManagerBusinessListener(Handler handler, Context context) {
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
		
		MtopTaobaoTaojieQryAtStoreAndManagerResponseData data = new MtopTaobaoTaojieQryAtStoreAndManagerResponseData();
		
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQryAtStoreAndManagerResponse) {
			MtopTaobaoTaojieQryAtStoreAndManagerResponse mtopResult = (MtopTaobaoTaojieQryAtStoreAndManagerResponse) baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
			}
		}
		
		int messageID = 80103;
		// Example: a successful reply with three entries gives 80102, and one with an empty list
		// gives 80104. A failed reply, or one with no list, stays at 80103.
		if (data.success && data.data != null) {
			if (data.data.size() > 0) {
				messageID = 80102;
			} else {
				messageID = 80104;
			}
		}

		Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
