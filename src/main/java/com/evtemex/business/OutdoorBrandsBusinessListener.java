/*
 * Reports the outdoor stores call to the caller's handler. Errors post 90059. A success posts
 * 90058 when the payload holds data and 90060 when it does not. It posts 90059 when no payload of
 * the expected type arrives.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OutdoorBrandsBusinessListener extends  MTopBusinessListener{


    public OutdoorBrandsBusinessListener(Handler handler, Context context) {
        super(handler, context);

    }

    @Override
    public void onError(MtopResponse response, Object state) {
        Message message = mHandler.obtainMessage(90059);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object state) {
        MtopTaobaoTaojieShowMallStoresOutdoorResponseData data = null;
        if (null != baseOutDo && baseOutDo instanceof MtopTaobaoTaojieShowMallStoresOutdoorResponse) {
            MtopTaobaoTaojieShowMallStoresOutdoorResponse outData = (MtopTaobaoTaojieShowMallStoresOutdoorResponse)baseOutDo;
                 if(outData.getData() !=null){
                     data=outData.getData();
                     // Forcing success true makes the later test depend only on whether a payload
                     // was found.
                     data.success = true;
                 }
            
        }
        // Example: a payload whose data field is null falls through to 90060, with the payload
        // still attached to the message.
        int messageId = 90059;
        if(data != null && data.success){
            if( data.data != null){// 表示返回的数据，是有数据的。
                messageId = 90058;
            }else{
                messageId = 90060;
            }
        }
        Message message = mHandler.obtainMessage(messageId, data);
        mHandler.sendMessage(message);
        // Clearing the handler leaves the listener usable for one callback only.
        mHandler = null; 
    }

}
