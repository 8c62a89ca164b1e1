/*
 * Maps the has-Alipay-account reply to one Handler message, then drops the handler reference. An
 * error posts 11075 with no payload. A reply posts its data as 11074 or 11075 according to its
 * success flag, or as 39312 when no data arrived.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryHasAlipayAccountBusinessListener extends
		MTopBusinessListener {

	public QueryHasAlipayAccountBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler
				.obtainMessage(11075);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object handler) {

		final MtopTaobaoTaojieHasAlipayAccountResponseData data;
		if (baseOutDo != null
				&& baseOutDo instanceof MtopTaobaoTaojieHasAlipayAccountResponse) {
			final MtopTaobaoTaojieHasAlipayAccountResponse mtopResult = (MtopTaobaoTaojieHasAlipayAccountResponse) baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
				// datasuccess marks that the payload was actually present. The choice below relies
				// on it to tell a missing payload (39312) apart from a negative answer (11075).
				data.datasuccess = true;
			} else {
				data = null;
			}
		} else {
			data = null;
		}

		int messageID = 39312;
		if (data != null && data.datasuccess) {
			if (data.success) {
				messageID = 11074;
			} else {
				messageID = 11075;
			}
		}

		final Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
