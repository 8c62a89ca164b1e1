/*
 * Posts the outcome of the last-wait-for-confirmation order query to the caller's Handler, then
 * drops the handler reference. An error posts 80096 with the server's return message. A reply
 * posts its data as 80097 when a model is present, and as 80098 otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryLastWait4ConfirmOrderBusinessListener extends MTopBusinessListener {

	public QueryLastWait4ConfirmOrderBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {

		// Starts as an empty string so the message carries text even when the response has no
		// return message.
		String mErrorMessage = new String();

		if (response.getRetMsg() != null) {
			mErrorMessage = response.getRetMsg();
		}
		Message msg = mHandler.obtainMessage(80096,
				mErrorMessage);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
		MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse) {
			MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse mtopResult = (MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse) baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
				// success is forced to true whenever data exists, so the outcome below depends
				// only on whether getModel returns non-null.
				data.success = true;
			}
		}
		int messageID = 80098;
		if (data != null && data.getModel() != null && data.success) {
			messageID = 80097;
		}

		Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
