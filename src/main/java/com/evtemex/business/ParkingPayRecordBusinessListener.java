/*
 * Reports a page of parking payment records to the caller's handler. Errors post 90032 with the
 * server message, or an empty string when there is none. A success posts 90031 for a non-empty
 * page and 90033 for an empty one. It posts 90032 when no payload of the expected type arrives.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkingPayRecordBusinessListener extends  MTopBusinessListener  {


    public ParkingPayRecordBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }
    @Override
    public void onError(MtopResponse response, Object state) {
        String errMsg = new String();
        if (response.getRetMsg() != null) {
            errMsg = response.getRetMsg();
        }
        Message message = mHandler.obtainMessage(90032, errMsg);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse) {
            MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse outData = (MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse)baseOutDo;
            if(outData.getData() != null){
                data = outData.getData();
            }
        }
        int messageId = 90032;
        if( data != null ){
            // Model must be non-null whenever a payload exists; for example, a page of ten records
            // gives 90031.
            if ( data.model.size() > 0 ) {
                messageId = 90031;
            }else{//  = 0 
                messageId = 90033;
            }
        }
         Message message = mHandler.obtainMessage(messageId,data);
         mHandler.sendMessage(message);
         // The handler is dropped after one message, so each listener serves one callback.
         mHandler = null;
        
    }

}
