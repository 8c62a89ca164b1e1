/*
 * Reports the outcome of a user update to the Handler as one message that carries the reply's data
 * object. Unlike the search and store listeners, it keeps the success flag the server returned
 * instead of setting it itself.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UpdateUserInfoBusinessListener extends MTopBusinessListener {

    public UpdateUserInfoBusinessListener(Handler handler,Context context){
    	super(handler,context);
    }
	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object data) {
		MtopTaobaoTaojieUpdateUserResponseData udateUserInfoResponsedata = null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieUpdateUserResponse) {
			MtopTaobaoTaojieUpdateUserResponse responseData = (MtopTaobaoTaojieUpdateUserResponse) baseOutDo;
			if (responseData.getData() != null) {
				udateUserInfoResponsedata = responseData.getData();
			}
		}

		// No data gives 39312, data with success true gives 11020 and data with success false
		// gives 11021, while onError sends 11022, so all four cases stay distinct.
		int order = 39312;
		if (udateUserInfoResponsedata != null) {
			if (udateUserInfoResponsedata.success) {
				order = 11020;
			} else {
				order = 11021;
			}
		}
		Message msg = mHandler.obtainMessage(order, udateUserInfoResponsedata);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler
				.obtainMessage(11022);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

}
