package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionTagItemBusinessListener extends MTopBusinessListener {
	/**
	 * Stays 0 when the listener is built with the two-argument constructor.
	 */
	private long tagId;

	public AttentionTagItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	public AttentionTagItemBusinessListener(Handler handler, Context context, long tagId) {
		super(handler, context);
		this.tagId = tagId;
	}

	/**
	 * Sends 80080 without a payload; unlike onSuccess, tagId is not attached.
	 */
	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(80080);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {

		MtopTaobaoTaojieLikeTagResponseData data = null;

		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieLikeTagResponse) {
			if (((MtopTaobaoTaojieLikeTagResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieLikeTagResponse) baseOutDo).getData();
			}
		}

		// The response data is not forwarded. 80079 and 80080 carry only tagId, boxed as a Long.
		int responseCode = data != null && data.success ? 80079 : 80080;
		Message msg = mHandler.obtainMessage(responseCode);
		msg.obj = tagId;
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
