/*
 * Business object for the configs query, whose constructor attaches a listener that reports to the
 * given handler.
 */
package com.evtemex.poplayer.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.MTopBusiness;

public class QueryPoplayerConfigsBusiness extends MTopBusiness
{
    public QueryPoplayerConfigsBusiness(Handler handler, Context context)
    {
        super(new QueryPoplayerConfigsBusinessListener(handler, context));
    }

    /**
     * Despite its name, this method sends a new configs query request.
     */
    public void cancelRemote()
    {
        request(new MtopTaobaoTaojieQueryPoplayerConfigsRequest(), MtopTaobaoTaojieQueryPoplayerConfigsResponse.class);
    }
}
