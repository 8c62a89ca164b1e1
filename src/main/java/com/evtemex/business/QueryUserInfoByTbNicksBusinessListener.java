/*
 * Reports the user lookup. A reply with a data block sends 80098 with that data. Any other reply
 * sends 80099. An error sends 80099 with no payload.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryUserInfoByTbNicksBusinessListener extends MTopBusinessListener
{

    public QueryUserInfoByTbNicksBusinessListener(Handler handler,
            Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        Message msg = mHandler.obtainMessage(80099);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoTaojieGetUserByTbNickResponse response = null;
        // The fallback object keeps data non-null. If the result is missing or of another type,
        // the object's default success flag decides the message.
        MtopTaobaoTaojieGetUserByTbNickResponseData data = new MtopTaobaoTaojieGetUserByTbNickResponseData();
        if (result != null
                && result instanceof MtopTaobaoTaojieGetUserByTbNickResponse)
        {
            response = (MtopTaobaoTaojieGetUserByTbNickResponse) result;
            if (response.getData() != null)
            {
                data = response.getData();
                // Any data block that arrives counts as success, whatever it contains.
                data.success = true;
            }
            else
            {// 接口成功，但无数据
                // An empty data block maps to 80099, with the fallback object as the payload.
                data.success = false;
            }
        }
        int msgId = 80099;
        if (data.success)
        {
            msgId = 80098;
        }
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);
    }

}
