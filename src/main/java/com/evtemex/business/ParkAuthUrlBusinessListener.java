/*
 * Posts the park auth URL outcome to the caller's handler. Errors send 61026 without data. A
 * success sends 61025 with the payload when one of the expected type exists, and 61026 with null
 * otherwise.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ParkAuthUrlBusinessListener extends  MTopBusinessListener  {


    public ParkAuthUrlBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object state) {
        Message message = mHandler.obtainMessage(61026);
        mHandler.sendMessage(message);
        mHandler = null;
    }


    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieParkAuthUrlResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieParkAuthUrlResponse) {
            MtopTaobaoTaojieParkAuthUrlResponse outData = (MtopTaobaoTaojieParkAuthUrlResponse)baseOutDo;
            if(outData.getData() !=null){
                data=outData.getData();
                // Setting success true here means a found payload always yields 61025; the error
                // path and a missing payload share 61026.
                data.success = true;
            }

        }
        int messageId = 61026;
        if(data != null ){
            if (data.success) {
                messageId = 61025;
            }else{
                messageId = 61026;
            }

        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        // The handler is dropped after one message, so the listener handles one callback.
        mHandler = null;
    }

}
