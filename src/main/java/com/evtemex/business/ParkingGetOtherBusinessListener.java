/*
 * Reports the other-car history lookup to the caller's handler. Errors post 90038. On success, the
 * payload's model list decides between 90037 and 90039. 90038 is kept when no payload of the
 * expected type arrives.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingGetOtherBusinessListener extends  MTopBusinessListener{

    public ParkingGetOtherBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }

    @Override
    public void onError(MtopResponse response, Object state) {
        Message message = mHandler.obtainMessage(90038);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse) {
            MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse outData = (MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse)baseOutDo;
            if(outData.getData() != null){
                data = outData.getData();
            }

        }
        int messageId = 90038;
        if( data != null){
            // Requires model to be non-null whenever a payload is present. Example: a list of two
            // entries gives 90037 and an empty list gives 90039.
            if( data.model.size() > 0 ){// 有数据
                messageId = 90037;
            }else{ // 无数据
                messageId = 90039;
            }
        }
         Message message = mHandler.obtainMessage(messageId,data);
         mHandler.sendMessage(message);
         // Clearing the handler limits the listener to a single callback.
         mHandler = null;
    }

}
