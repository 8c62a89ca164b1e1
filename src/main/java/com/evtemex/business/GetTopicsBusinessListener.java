/*
 * Turns the reply to a topics request into a TopicsResult and hands it to the caller's Handler as
 * one Message whose what field tells success, empty data or failure. onSuccess copies the data,
 * bindStore, showPromotions and success fields out of the response payload. onError sends only the
 * failure code. Both clear mHandler after sending, so each listener delivers a single result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.TopicsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetTopicsBusinessListener extends MTopBusinessListener {

	public GetTopicsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object tag) {
		TopicsResult topicsResult = new TopicsResult();
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetTopicsResponse) {
			MtopTaobaoTaojieGetTopicsResponse datas = (MtopTaobaoTaojieGetTopicsResponse) baseOutDo;
			if (datas.getData() != null) {
				MtopTaobaoTaojieGetTopicsResponseData outdata = datas.getData();

				topicsResult.data = outdata.data;
				topicsResult.bindStore = outdata.bindStore;
				topicsResult.showPromotions = outdata.showPromotions;
				topicsResult.success = outdata.success;
			} else
				topicsResult.success = false;
		}

		int resultCode = 90068;// failed
		// A successful reply with null data gets its own code, 90069, so the receiver can tell an
		// empty result from a failed call, which stays at 90068.
		if (topicsResult.success) {
			if (topicsResult.data == null) {
				resultCode = 90069;// data is null
			} else
				resultCode = 90067;// success
		}
		Message msg = mHandler.obtainMessage(resultCode, topicsResult);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

	@Override
	public void onError(MtopResponse mtopResponse, Object tag) {
		Message msg = mHandler.obtainMessage(90068);
		mHandler.sendMessage(msg);
		mHandler = null;

	}

}
