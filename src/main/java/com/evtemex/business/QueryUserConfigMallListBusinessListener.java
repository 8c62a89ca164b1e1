/*
 * Reports the configured-mall reply. A set success flag sends 70012 and any other reply sends
 * 70013, each with a data object attached. The error path sends 70013 with no payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryUserConfigMallListBusinessListener extends MTopBusinessListener
{

    public QueryUserConfigMallListBusinessListener(Handler handler,
            Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        Message msg = mHandler.obtainMessage(70013);
        mHandler.sendMessage(msg);
        mHandler = null;        
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoTaojieQryUserConfigMallsResponse response = null;
        // A fresh data object is the fallback when the result is missing, of another type, or has
        // no data block. This keeps data non-null at the success check.
        MtopTaobaoTaojieQryUserConfigMallsResponseData data = new MtopTaobaoTaojieQryUserConfigMallsResponseData();
        if (result != null
                && result instanceof MtopTaobaoTaojieQryUserConfigMallsResponse) {
            response = (MtopTaobaoTaojieQryUserConfigMallsResponse) result;
            if (response.getData() != null) {
                data = response.getData();
            } 
        }
        int msgId = 70013;
        // success is not forced here. Either the server's flag or the fallback's default value
        // decides the message.
        if (data.success) {
            msgId = 70012;
        }
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);       
    }

}
