/*
 * Maps a user-follow reply to Handler codes: 80015 with the response data when that data says
 * success, and 80016 otherwise or on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionStarItemBusinessListener extends MTopBusinessListener {
	public AttentionStarItemBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(80016);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		MtopTaobaoTaojieFollowResponseData data = null;
		// A null reply, one of another type or one with no data leaves data null, which still
		// sends a message, coded 80016 with a null object.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFollowResponse) {
			if (((MtopTaobaoTaojieFollowResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieFollowResponse) baseOutDo).getData();
			}
		}

		int responseCode = (data != null && data.success) ? 80015 : 80016;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
