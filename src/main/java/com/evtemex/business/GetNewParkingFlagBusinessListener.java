/*
 * Posts the new-parking flag reply to the Handler. It sends 90055 with the response data whenever
 * data came back and 90057 with null when it did not. On error it sends 90056 with the server's
 * return message, or an empty string if there is none.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetNewParkingFlagBusinessListener extends
        MTopBusinessListener {
    public GetNewParkingFlagBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext) {
        String resultStr=new String();
        if(mtopResponse.getRetMsg()!=null){
        	resultStr=mtopResponse.getRetMsg();
        }
        
        Message message = mHandler.obtainMessage(90056,resultStr);
        mHandler.sendMessage(message);
        mHandler = null;
    }

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
    	int messageId;
    	
    	MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof  MtopTaobaoTaojieParkingGetNewParkingFlagResponse) {
        	MtopTaobaoTaojieParkingGetNewParkingFlagResponse response =  (MtopTaobaoTaojieParkingGetNewParkingFlagResponse)baseOutDo;
            if (response.getData() != null) {
            	data = response.getData();
            	// Setting success here means the later check depends only on whether data exists,
            	// so any returned data yields 90055, whatever its other fields hold.
            	data.success=true;
            }
        }
        if (data != null && data.success) {
        	messageId = 90055;
        } else {
            messageId = 90057;
        }
        Message message = mHandler.obtainMessage(messageId,data);
        mHandler.sendMessage(message);
        mHandler = null;
	}
}
