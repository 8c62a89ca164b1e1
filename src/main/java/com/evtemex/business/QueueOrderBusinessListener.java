/*
 * Reports a queue-order page. A reply with a data block sends 11032 with that data. A reply with
 * no data block, or of another type, sends 39312 with null. An error sends 11033 with no payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueueOrderBusinessListener extends MTopBusinessListener
{

    public QueueOrderBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        Message msg = mHandler
                .obtainMessage(11033);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {

        MtopTaobaoTaojieQueueQryQueueOrderResponse response = null;
        MtopTaobaoTaojieQueueQryQueueOrderResponseData data = null;
        if (result != null
                && result instanceof MtopTaobaoTaojieQueueQryQueueOrderResponse)
        {
            response = (MtopTaobaoTaojieQueueQryQueueOrderResponse) result;
            if (response.getData() != null)
            {
                data = response.getData();
                // success is forced true for any data block that arrives.
                data.success = true;
            } else {
                data = null;
            }
        }
        // 39312 is the fallback code, used when no data object was obtained. It is separate from
        // the error code 11033.
        int msgId = 39312;
        if (data != null)
        {
            if (data.success)
            {
                msgId = 11032;
            }
            else
            {
                msgId = 11033;
            }
        }
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

}
