/*
 * Posts a wallet history page to the Handler. It sends 90082 with the MyWalletHistoryInfo model
 * when present, 39312 with null when the reply is of another type or lacks data or a model, and
 * 90083 without a payload on error.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.MyWalletHistoryInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetMyWalletHistoryResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMyWalletHistoryBusinessListener extends
        MTopBusinessListener {
    public GetMyWalletHistoryBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }


	@Override
	public void onError(MtopResponse mtopResponse, Object requestContext) {
        Message message = mHandler.obtainMessage(90083);
        mHandler.sendMessage(message);
        mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
    	// Defaults to 39312; only a present model changes it.
    	int messageId = 39312;
    	
    	MyWalletHistoryInfo model = null;
        if (baseOutDo != null && baseOutDo instanceof  MtopTaobaoXlifeGetMyWalletHistoryResponse) {
        	MtopTaobaoXlifeGetMyWalletHistoryResponse response =  (MtopTaobaoXlifeGetMyWalletHistoryResponse)baseOutDo;
            if (response.getData() != null) {
            	MtopTaobaoXlifeGetMyWalletHistoryResponseData data = response.getData();
                if(data.model != null){
                	messageId = 90082;
                    model = data.model;
                }
            }
        }
        Message message = mHandler.obtainMessage(messageId,model);
        mHandler.sendMessage(message);
        // Clearing the handler ends this listener's use, so a second callback would hit a null
        // handler.
        mHandler = null;
	}
}
