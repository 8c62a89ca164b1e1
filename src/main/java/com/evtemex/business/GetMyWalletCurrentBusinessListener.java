/*
 * Posts the current wallet reply to the Handler. It sends 90079 with the MyWalletCurrentInfo model
 * when the reply holds one, 39312 with a null object otherwise, and 90080 with no payload on
 * error. Every path sends one message and then clears the handler, so the listener serves one
 * request.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.MyWalletCurrentInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletCurrentResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMyWalletCurrentBusinessListener extends
        MTopBusinessListener {
    public GetMyWalletCurrentBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }


	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
        Message message = mHandler.obtainMessage(90080);
        mHandler.sendMessage(message);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
    	// Starts at 39312, so a wrong response type, missing data and a missing model all end the
    	// same way.
    	int messageId = 39312;
    	
    	MyWalletCurrentInfo model = null;
        if (baseOutDo != null && baseOutDo instanceof  MtopTaobaoXlifeGetMyWalletCurrentResponse) {
        	MtopTaobaoXlifeGetMyWalletCurrentResponse response =  (MtopTaobaoXlifeGetMyWalletCurrentResponse)baseOutDo;
            if (response.getData() != null) {
            	MtopTaobaoXlifeGetMyWalletCurrentResponseData data = response.getData();
                if(data.model != null){
                	messageId = 90079;
                    model = data.model;
                }
            }
        }
        Message message = mHandler.obtainMessage(messageId,model);
        mHandler.sendMessage(message);
        mHandler = null;
	}
}
