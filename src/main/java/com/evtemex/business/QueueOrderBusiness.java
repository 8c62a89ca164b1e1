/*
 * Fetches one page of queue orders for a user through MTopBusiness. QueueOrderBusinessListener
 * reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueueOrderBusiness extends MTopBusiness
{

    public QueueOrderBusiness(Handler handler, Context context)
    {
        super(new QueueOrderBusinessListener(handler, context));
    }

    /**
     * Paging uses lastId and pageSize instead of a page index. Both are sent unchanged.
     */
    public void queryQueueOrder(long userId, long lastId, int pageSize)
    {

        MtopTaobaoTaojieQueueQryQueueOrderRequest mtopRequest = new MtopTaobaoTaojieQueueQryQueueOrderRequest();
        mtopRequest.userId = userId;
        mtopRequest.lastId = lastId;
        mtopRequest.pageSize = pageSize;
        request(mtopRequest, MtopTaobaoTaojieQueueQryQueueOrderResponse.class);

    }

}
