/*
 * Listener for the configs query reply. It posts exactly one message to the caller's handler and
 * then drops its handler reference.
 */
package com.evtemex.poplayer.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.MTopBusinessListener;
import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Turns the reply into a handler message: 80094 with parsed configs on API success, 80095
 * otherwise, and also when the configs fail to parse.
 */
public class QueryPoplayerConfigsBusinessListener extends MTopBusinessListener
{
    public QueryPoplayerConfigsBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o)
    {
        Message msg = mHandler.obtainMessage(80095);
        mHandler.sendMessage(msg);
        // With the handler cleared, this listener delivers one reply only.
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o)
    {
        PoplayerConfigsResult configs = new PoplayerConfigsResult();
        Message msg;
        if (response.isApiSuccess())
        {
            configs.setSuccess(true);
            // The message code is read after parsing, so a parse that turns success off yields
            // 80095 even though the API call succeeded.
            configs.parseData(response.getDataJsonObject());
            msg = mHandler.obtainMessage(configs.isSuccess() ? 80094 : 80095, configs);
        }
        else
        {
            // On API failure, the unparsed, empty configs object is still attached as the message
            // object.
            msg = mHandler.obtainMessage(80095, configs);
        }
        mHandler.sendMessage(msg);

        mHandler = null;
    }
}
