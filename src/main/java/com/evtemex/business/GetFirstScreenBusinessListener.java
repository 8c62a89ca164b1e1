/*
 * Posts the first-screen reply to the handler. It sends 90001 with the data when its success flag
 * is true and 90002 otherwise, and errors also use 90002 with a null object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetFirstScreenBusinessListener extends MTopBusinessListener {

	public GetFirstScreenBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90002, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		int msgId;
		MtopTaobaoTaojieGetFirstScreenResponseData res = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieGetFirstScreenResponse) {
			MtopTaobaoTaojieGetFirstScreenResponse getFirstScreenResponse = (MtopTaobaoTaojieGetFirstScreenResponse) baseOutDo;
			if (getFirstScreenResponse.getData() != null) {
				res = getFirstScreenResponse.getData();
			}
		}
		
		// A data object whose success flag is false is still sent with 90002, so receivers may get
		// either null or the data under that id.
		if (res != null && res.success == true) {
			msgId = 90001;
		} else {
			msgId = 90002;
		}

		// With this null check, a later success callback after mHandler was cleared returns
		// without posting.
		if(mHandler != null) {
			Message msg = mHandler.obtainMessage(msgId, res);
			mHandler.sendMessage(msg);
			mHandler = null;
		}
	}

}
