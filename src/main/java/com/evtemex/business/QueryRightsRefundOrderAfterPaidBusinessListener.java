/*
 * Maps the refund query outcome to Handler messages. An error sends 80232 with the server's
 * retMsg. A reply whose data has a model sends 80234 with that data, and any other reply sends
 * 80233. Both callbacks clear mHandler after they send.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryRightsRefundOrderAfterPaidBusinessListener extends
        MTopBusinessListener
{

    public QueryRightsRefundOrderAfterPaidBusinessListener(Handler handler,
            Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {

        // The empty default keeps the payload a non-null String when retMsg is absent.
        String msgStr = new String();
        if (null != mtopResponse.getRetMsg()) {
            msgStr = mtopResponse.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80232, msgStr);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse response = null;
        MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data = null;
        if(result != null && result instanceof MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse){
            response = (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse)result;
            if(response.getData() != null){
                data = response.getData();
                // success is forced true for any data block that arrives. The check below
                // therefore turns on whether getModel() is non-null.
                data.success = true;
            }else{//接口成功，但无数据
                data = null;
            }
        }
        // Example: data with a null model sends 80233 with that data object. A missing data block,
        // or a result of another type, sends 80233 with null.
        int msgId = 80233;
        if(data != null && data.getModel() != null && data.success)
        {
            msgId = 80234;
        }
        
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
