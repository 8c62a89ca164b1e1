/*
 * Posts the queue-number reply to the Handler. It sends 11012 with the response data when both
 * levels of data are present and 39312 with null otherwise. On error it sends 11013 with no
 * object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetQueueNumberBusinessListener extends MTopBusinessListener {

	public GetQueueNumberBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message message = mHandler.obtainMessage(11013);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
		MtopTaobaoTaojieQueueGetQueueNumberResponseData resultData = null;
		if(baseOutDo!=null&&baseOutDo instanceof MtopTaobaoTaojieQueueGetQueueNumberResponse){
			MtopTaobaoTaojieQueueGetQueueNumberResponse realresp = (MtopTaobaoTaojieQueueGetQueueNumberResponse)baseOutDo;
			// The nested getData() is checked too, so an outer payload without inner data is
			// treated like a missing reply and ends as 39312.
			if(realresp.getData()!=null&&realresp.getData().getData()!=null){
				resultData = realresp.getData();
				resultData.success = true;
			}
			else{
				resultData = resultData = null;
			}
		}
		final int idMessage;
		if (resultData != null) {
			// success was forced to true above, so any non-null resultData gives 11012.
			idMessage = resultData.success ? 11012
					: 11013;
		} else {
			idMessage = 39312;
		}
		Message message = mHandler.obtainMessage(idMessage, resultData);
		mHandler.sendMessage(message);
		mHandler = null;
		
	}

}
