/*
 * Turns the new-history flag reply into a Handler message. It sends 90040 when data exists and its
 * boolean model is true, otherwise 90041 carrying the data object or null. Errors also post 90041,
 * but with the server's return message string as the payload instead.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetNewHistoryFlagBusinessListener extends
        MTopBusinessListener {
    public GetNewHistoryFlagBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext) {
        // Falls back to an empty string when the response has no return message, so the error
        // message never carries null. Receivers can tell the two 90041 cases apart by Message.obj:
        // a String here, and a data object or null in onSuccess.
        String resultStr=new String();
        if(mtopResponse.getRetMsg()!=null){
        	resultStr=mtopResponse.getRetMsg();
        }
        
        Message message = mHandler.obtainMessage(90041,resultStr);
        mHandler.sendMessage(message);
        mHandler = null;
    }

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
    	int messageId;
    	
    	MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof  MtopTaobaoTaojieParkingGetNewHistoryFlagResponse) {
        	MtopTaobaoTaojieParkingGetNewHistoryFlagResponse response =  (MtopTaobaoTaojieParkingGetNewHistoryFlagResponse)baseOutDo;
            if (response.getData() != null) {
            	data = response.getData();
            }
        }
        if (data != null && data.model) {
        	messageId = 90040;
        } else {
            messageId = 90041;
        }
        Message message = mHandler.obtainMessage(messageId,data);
        mHandler.sendMessage(message);
        mHandler = null;
	}
}
