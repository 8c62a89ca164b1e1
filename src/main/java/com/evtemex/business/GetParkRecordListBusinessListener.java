/*
 * Converts the parking-record reply into one Handler message. It sends 11062 with the data when
 * the payload is present and 39312 with null when it is missing or of another type. On error it
 * sends 11063 with no object.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetParkRecordListBusinessListener extends MTopBusinessListener {

	public GetParkRecordListBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		Message message = mHandler.obtainMessage(11063);
		mHandler.sendMessage(message);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object obj) {
		MtopTaobaoTaojieGetParkRecordListResponseData resultData = null;
		if(baseOutDo!=null&&baseOutDo instanceof MtopTaobaoTaojieGetParkRecordListResponse){
			MtopTaobaoTaojieGetParkRecordListResponse realresp = (MtopTaobaoTaojieGetParkRecordListResponse)baseOutDo;
			if(realresp.getData()!=null){
				resultData = realresp.getData();
				// Forced to true, so any non-null payload leads to 11062 below, and 11063 then
				// comes from onError.
				resultData.success = true;
			}
			else{
				resultData = resultData = null;
			}
		}
		final int idMessage;
		// Example: realresp.getData() returns null, resultData stays null, and 39312 is sent with
		// a null obj.
		if (resultData != null) {
			idMessage = resultData.success ? 11062
					: 11063;
		} else {
			idMessage = 39312;
		}
		Message message = mHandler.obtainMessage(idMessage, resultData);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}
