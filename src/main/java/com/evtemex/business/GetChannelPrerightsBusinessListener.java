/*
 * Maps the prerights reply to one handler message. It posts 90100 with the GetChannelRightsModel
 * from the data field when present and 39312 with null on a type or payload mismatch. An error
 * posts 90101 with null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.GetChannelRightsModel;
import com.evtemex.business.mtop.MtopGetChannelPrerightsResponse;
import com.evtemex.business.mtop.MtopGetChannelPrerightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetChannelPrerightsBusinessListener extends MTopBusinessListener {

	public GetChannelPrerightsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90101, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		// This default id is replaced only when both the data wrapper and its data field are
		// non-null.
		int msgId = 39312;
		GetChannelRightsModel modelInfo= null;
		if (baseOutDo != null && baseOutDo instanceof MtopGetChannelPrerightsResponse) {
			MtopGetChannelPrerightsResponse channelPrerightsResponse = (MtopGetChannelPrerightsResponse) baseOutDo;
			if (channelPrerightsResponse.getData() != null && channelPrerightsResponse.getData().data != null) {
				modelInfo = channelPrerightsResponse.getData().data;
				msgId = 90100;
			}
		}
		Message msg = mHandler.obtainMessage(msgId, modelInfo);
		mHandler.sendMessage(msg);
		// Clearing the handler after the send means this listener reports only one result.
		mHandler = null;
	}

}
