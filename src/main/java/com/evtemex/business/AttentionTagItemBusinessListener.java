/*
 * Turns a like-tag reply into a Handler message whose codes are resource ids rather than bare
 * numbers. On any non-error reply, the message carries the stored tagId instead of the response
 * data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.R;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AttentionTagItemBusinessListener extends MTopBusinessListener {
	/**
	 * Stays 0 when the two-argument constructor is used, and 0 is then what onSuccess sends.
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
	 * Sends the failed code without a payload; unlike onSuccess, tagId is not attached.
	 */
	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(R.id.business_like_tag_failed);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {

		MtopTaobaoTaojieLikeTagResponseData data = null;

		// Data counts only when the reply has the like-tag type and non-null data. Its success
		// flag then picks the success id; everything else picks the failed id.
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieLikeTagResponse) {
			if (((MtopTaobaoTaojieLikeTagResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieLikeTagResponse) baseOutDo).getData();
			}
		}

		// The response data is not forwarded. Both codes carry only tagId, boxed as a Long.
		int responseCode = data != null && data.success ? R.id.business_like_tag_success : R.id.business_like_tag_failed;
		Message msg = mHandler.obtainMessage(responseCode);
		msg.obj = tagId;
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
