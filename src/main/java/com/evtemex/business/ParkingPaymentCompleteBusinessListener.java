/*
 * Reports parking payment completion info to the caller's handler. Errors post 90035 with the
 * server message text, or an empty string when there is none. A success posts 90034 when the
 * payload has a model and 90036 when it does not. It posts 90035 when no payload of the expected
 * type arrives.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPaymentCompleteBusinessListener extends  MTopBusinessListener{


    public ParkingPaymentCompleteBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }
    @Override
    public void onError(MtopResponse response, Object state) {
        String errMsg = new String();
        if (response.getRetMsg() != null) {
            errMsg = response.getRetMsg();
        }
        Message message = mHandler.obtainMessage(90035, errMsg);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse) {
            MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse outData = (MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse)baseOutDo;
            if(outData.getData() != null){
                data = outData.getData();
            }
        }
        int messageId = 90035;
        if( data != null){
            // Only the model's presence is checked here; no success flag is consulted.
            if( data.model != null){
                messageId = 90034;
            } else {
                messageId = 90036;
            }
        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        // Clearing the handler ties the listener to one callback.
        mHandler = null;
    }

}
