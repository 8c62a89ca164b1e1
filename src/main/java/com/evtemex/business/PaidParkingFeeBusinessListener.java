/*
 * Maps the paid parking fee outcome to a bare message id on the caller's handler; neither callback
 * attaches a payload. Errors send 11069. A success sends 11068 when a payload exists and 39312
 * otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PaidParkingFeeBusinessListener extends  MTopBusinessListener {

    public PaidParkingFeeBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object state) {
        Message message = mHandler.obtainMessage(11069);
        mHandler.sendMessage(message);
        mHandler= null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojiePaidParkingFeeResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojiePaidParkingFeeResponse) {
            MtopTaobaoTaojiePaidParkingFeeResponse outData = (MtopTaobaoTaojiePaidParkingFeeResponse)baseOutDo;
            if(outData.getData() !=null){
                data = outData.getData();
                // With success forced true here, any non-null payload leads to 11068.
                data.success = true;
            }
        }
        // The fallback 39312 differs from the onError id 11069, so the handler can tell a missing
        // payload apart from a failed call.
        int messageId = 39312;
        if(data != null){
            if (data.success) {
                messageId = 11068;
            }else{
                messageId = 11069;
            }
          
        }
        Message message = mHandler.obtainMessage(messageId);
        mHandler.sendMessage(message);
        mHandler = null;
    }

}
