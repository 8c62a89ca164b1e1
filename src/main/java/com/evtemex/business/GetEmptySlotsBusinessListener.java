/*
 * Reports the empty-slots reply as one message carrying an EmptySlotInfo. Unlike several sibling
 * listeners, this one has no 39312 fallback. A reply with a model posts 90010, any other success
 * posts 90012 with null, and an error posts 90011 with null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.EmptySlotInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetEmptySlotsBusinessListener extends MTopBusinessListener {

	public GetEmptySlotsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90011, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		int msgId;
		EmptySlotInfo modelInfo= null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieParkingGetEmptySlotsResponse) {
			MtopTaobaoTaojieParkingGetEmptySlotsResponse emptySlotsResponse = (MtopTaobaoTaojieParkingGetEmptySlotsResponse) baseOutDo;
			if (emptySlotsResponse.getData() != null && emptySlotsResponse.getData().model != null) {
				modelInfo = emptySlotsResponse.getData().model;
			}
		}
		
		// The id depends only on whether a model was extracted, so a wrong response type and a
		// missing data object both end up as 90012.
		if(modelInfo != null){
			msgId = 90010;
		}else{
			msgId = 90012;
		}

		Message msg = mHandler.obtainMessage(msgId, modelInfo);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
