/*
 * Turns the tag search reply into Handler messages. 80069 means the tag list has entries. 80071
 * means the list is present but empty. 80070 covers errors, failed or missing data and a null
 * list. Each callback clears mHandler after it sends.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.TagsListResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryTagsListBusinessListener extends MTopBusinessListener
{

    public QueryTagsListBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        Message msg = mHandler.obtainMessage(80070);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoTaojieSearchTag4NewFeedResponse response = null;
        // The default TagsListResult keeps the payload non-null when the result is missing or of
        // another type. In that case success keeps its default value.
        TagsListResult data = new TagsListResult();
        if (result != null && result instanceof MtopTaobaoTaojieSearchTag4NewFeedResponse)
        {
            response = (MtopTaobaoTaojieSearchTag4NewFeedResponse) result;
            if (response.getData() != null)
            {
                // The server's own success flag is kept here, not forced true, so a reply with
                // success false maps to 80070.
                data = response.getData();
            }
            else
            {
                // An empty data block is marked as failed, so it maps to 80070.
                data.success = false;
            }
        }

        int msgId = 80070;
        if (data != null && data.success && data.data != null)
        {
            if (data.data.size() > 0)
            {
                msgId = 80069;
            }
            else
            {
                msgId = 80071;
            }
        }

        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
