/*
 * Turns the outdoor info call's outcome into one message on the caller's handler per callback.
 * Errors post 90062 with no object. A success posts 90061, 90063 or 90062 with the payload
 * attached, depending on what came back.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OutDoorInfoBusinessListener extends  MTopBusinessListener{


    public OutDoorInfoBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }

    @Override
    public void onError(MtopResponse response, Object state) {
        Message message = mHandler.obtainMessage(90062);
        mHandler.sendMessage(message);
        // Dropping the handler after sending limits the listener to a single callback.
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieGetOutdoorInfoResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieGetOutdoorInfoResponse) {
            MtopTaobaoTaojieGetOutdoorInfoResponse outData = (MtopTaobaoTaojieGetOutdoorInfoResponse)baseOutDo;
                 if(outData.getData() !=null){
                     data=outData.getData();
                     // Success is set true whenever a payload exists, so the check below turns
                     // only on whether a payload was found.
                     data.success = true;
                 }
            
        }
        int messageId = 90062;
        // Example: a payload whose data field is null gives 90063; a missing payload or one of the
        // wrong type keeps 90062.
        if(data != null && data.success){
            if( data.data != null){
                messageId = 90061;
            }else{
                messageId = 90063;
            }
        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        mHandler = null; 
    }

}
