/*
 * Turns the charge-rule reply into one Handler message. On success it sends 90025 with the
 * response data when a model is present, and 90027 otherwise. On error it sends 90026 with the
 * server's message text.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetParkChargeRuleInfoBusinessListener extends MTopBusinessListener{


	public GetParkChargeRuleInfoBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object obj) {
		// Starts as an empty string, so the 90026 message never carries a null obj, even when the
		// response has no text.
		String errorDes = new String();
		if(response.getRetMsg()!=null)
		{
			errorDes = response.getRetMsg();
		}
		Message message = mHandler.obtainMessage(90026,errorDes);
		mHandler.sendMessage(message);
		// Cleared once the single reply has been posted, so the listener no longer holds the
		// caller's Handler.
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object obj) {
		MtopTaobaoTaojieParkingGetChargeRuleResponseData resultData = null;
		if(baseOutDo!=null&&baseOutDo instanceof MtopTaobaoTaojieParkingGetChargeRuleResponse){
			MtopTaobaoTaojieParkingGetChargeRuleResponse realresp = (MtopTaobaoTaojieParkingGetChargeRuleResponse)baseOutDo;
			if(realresp.getData()!=null){
				resultData = realresp.getData();
				resultData.success = true;
			}
			else{
				resultData = resultData = null;
			}
		}
		// Because success is forced to true above, only the presence of data and model decides the
		// id. Example: data present with a null model gives 90027.
		int idMessage = resultData != null &&resultData.success==true&&resultData.model!=null? 
				90025
				:90027;
		Message message = mHandler.obtainMessage(idMessage, resultData);
		mHandler.sendMessage(message);
		mHandler = null;
	}

}
