/*
 * Sorts the shop search reply into Handler messages. 61030 means the result list has entries.
 * 61032 means the list is present but empty. 61031 covers errors, a missing data block and a null
 * list. Data that arrives also carries the searchKey given at construction.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryShopListBusinessListener extends MTopBusinessListener
{

    /**
     * searchKey is null when the two-argument constructor is used. onSuccess copies it onto the
     * data that arrives.
     */
    String searchKey;

    public QueryShopListBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }
    
    public QueryShopListBusinessListener(Handler handler, Context context, String searchKey)
    {
        super(handler, context);
        this.searchKey = searchKey;
    }


    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {

        Message msg = mHandler.obtainMessage(61031);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {

        MtopTaobaoTaojieSearchShopsResponse response = null;
        MtopTaobaoTaojieSearchShopsResponseData data = null;
        if (result != null && result instanceof MtopTaobaoTaojieSearchShopsResponse)
        {
            response = (MtopTaobaoTaojieSearchShopsResponse) result;
            if (response.getData() != null)
            {
                data = response.getData();
                // success is forced true whenever a data block arrived, so the outcome then
                // depends only on data.data.
                data.success = true;
                data.searchKey = searchKey;
            }
            else
            {// 接口成功，但无数据
                // A placeholder with success false is sent in place of null, so the 61031 receiver
                // still gets a data object.
                data = new MtopTaobaoTaojieSearchShopsResponseData();
                data.success = false;
            }
        }
        // Example: 0 items give 61032 and 3 items give 61030. A result of another type leaves data
        // null, which sends 61031 with a null payload.
        int msgId = 61031;
        if (data != null && data.success && data.data != null)
        {
            if (data.data.size() > 0)
            {
                msgId = 61030;
            }
            else
            {
                msgId = 61032;
            }
        }
        
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

}
