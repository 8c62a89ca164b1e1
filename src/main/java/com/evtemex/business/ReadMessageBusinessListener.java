/*
 * Reports the read-message outcome as a bare what code with no payload. 11058 means the data
 * reports success. 11059 means the data reports failure, or the call failed. 39312 means no data
 * block was obtained.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ReadMessageBusinessListener extends MTopBusinessListener
{

    public ReadMessageBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        Message msg = mHandler.obtainMessage(11059);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoTaojieReadMessageResponse response = null;
        MtopTaobaoTaojieReadMessageResponseData data = null;
        if (result != null && result instanceof MtopTaobaoTaojieReadMessageResponse) {
            response = (MtopTaobaoTaojieReadMessageResponse) result;
            if (response.getData() != null) {
                data = response.getData();
            }
        }
        int msgId = 39312;
        // Here success comes from the server and is not forced, so a completed call can still lead
        // to 11059.
        if (data != null) {
            if (data.success) {
                msgId = 11058;
            } else {
                msgId = 11059;
            }
        }
        // The data is not attached, so receivers see only the what code.
        Message msg = mHandler.obtainMessage(msgId);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

}
