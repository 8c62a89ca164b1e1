/*
 * Delivers the channel rights reply to the handler as one message, after filling in tag names in
 * the returned model. It posts 90097 with the model, 39312 with null on a type or payload
 * mismatch, and 90098 with null on error. The handler is cleared afterwards.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtemex.business.datatype.GetChannelRightsModel;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.mtop.MtopGetChannelRightsResponse;
import com.evtemex.business.mtop.MtopGetChannelRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetChannelRightsBusinessListener extends MTopBusinessListener {

	public GetChannelRightsBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90098, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		int msgId = 39312;
		GetChannelRightsModel modelInfo= null;
		if (baseOutDo != null && baseOutDo instanceof MtopGetChannelRightsResponse) {
			MtopGetChannelRightsResponse channelRightsResponse = (MtopGetChannelRightsResponse) baseOutDo;
			if (channelRightsResponse.getData() != null && channelRightsResponse.getData().data != null) {
				modelInfo = channelRightsResponse.getData().data;
				// Any tag with a null or empty tagName takes its name value instead, so a tag with
				// tagName "" and name "Food" ends up with tagName "Food". The model is changed in
				// place, so the receiver sees the filled names.
				if (modelInfo.tags != null && modelInfo.tags.size() > 0) {
					for (TagInfo tagInfo : modelInfo.tags) {
						if (TextUtils.isEmpty(tagInfo.tagName)) {
							tagInfo.tagName = tagInfo.name;
						}
					}
				}
				msgId = 90097;
			}
		}
		Message msg = mHandler.obtainMessage(msgId, modelInfo);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
