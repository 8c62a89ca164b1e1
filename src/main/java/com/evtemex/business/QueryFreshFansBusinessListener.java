/*
 * Reports the result of the who-liked-this-feed query to the caller's Handler. An error posts
 * 80269 with no payload. A reply posts its data as 80268 when it is marked successful with a
 * non-empty list, and as 80269 otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFreshFansBusinessListener  extends MTopBusinessListener {

	public QueryFreshFansBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler.obtainMessage(80269);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object handler) {
		// An empty data object stands in when the response is missing or of another type, so the
		// checks below read its fields instead of dereferencing null.
		MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data = new MtopTaobaoTaojieQryWhoLikeThisFeedResponseData();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieQryWhoLikeThisFeedResponse) {
			MtopTaobaoTaojieQryWhoLikeThisFeedResponse mtopResult = (MtopTaobaoTaojieQryWhoLikeThisFeedResponse) baseOutDo;
			if (mtopResult.getData() != null) {
				data = mtopResult.getData();
			}
		}
		int messageID = 80269;
		if (data.success && data.data != null && data.data.size() > 0) {
			messageID = 80268;
		}
		
		Message msg = mHandler.obtainMessage(messageID, data);
		mHandler.sendMessage(msg);
	}
}
