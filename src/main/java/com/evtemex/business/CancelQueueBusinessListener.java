/*
 * Reports a queue-cancel reply to the Handler with one of three codes: one for usable data, one
 * for a reply without data, and 11015 for a failed call.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CancelQueueBusinessListener extends MTopBusinessListener {
	
	public CancelQueueBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object retObj) {
		Message msg = mHandler.obtainMessage(11015);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object retObj) {
		MtopTaobaoTaojieQueueCancelQueueResponseData data = null;
		if(baseOutDo!=null && baseOutDo instanceof MtopTaobaoTaojieQueueCancelQueueResponse) {
			if(((MtopTaobaoTaojieQueueCancelQueueResponse) baseOutDo).getData() != null) {
				data = ((MtopTaobaoTaojieQueueCancelQueueResponse) baseOutDo).getData();
				data.success = true;
			}
		}
		
		// Because success is forced true, present data yields 11014 with the data and absent data
		// yields 39312 with null; 11015 comes from the error path.
		int responseCode = data != null ? (data.success ? 11014 : 11015) : 39312;
		Message msg = mHandler.obtainMessage(responseCode, data);
		mHandler.sendMessage(msg);
		mHandler = null;
	}
}
