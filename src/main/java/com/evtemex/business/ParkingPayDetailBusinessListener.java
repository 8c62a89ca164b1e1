/*
 * Reports a parking payment detail lookup to the caller's handler. Errors post 90029 carrying the
 * server's message text. A success posts 90028 with the payload when it holds a model, and 90030
 * otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPayDetailBusinessListener extends  MTopBusinessListener  {


    public ParkingPayDetailBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }
    @Override
    public void onError(MtopResponse response, Object state) {
    	// 提示具体的原因
        String errMsg = new String();
        if (response.getRetMsg() != null) {
            errMsg = response.getRetMsg();
        }
        Message message = mHandler.obtainMessage(90029, errMsg);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieParkingGetParkingDetailResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieParkingGetParkingDetailResponse) {
            MtopTaobaoTaojieParkingGetParkingDetailResponse outData = (MtopTaobaoTaojieParkingGetParkingDetailResponse)baseOutDo;
            if(outData.getData() !=null){
                data = outData.getData();
                data.success = true;
            }

        }
        int messageId = 90030;
        if(data != null){
            // Success was forced true above, so this test turns on the model alone: a payload
            // without a model gives 90030.
            if (data.success && data.model!=null) {
                messageId = 90028;
            }else{
                messageId = 90030;
            }

        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        // Dropping the handler keeps the listener to one callback.
        mHandler = null ;
    }

}
