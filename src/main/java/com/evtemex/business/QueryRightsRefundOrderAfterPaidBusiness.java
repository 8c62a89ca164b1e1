/*
 * Sends the refund version of the after-payment rights query, keyed by outRefundNo and queryCount,
 * through MTopBusiness. QueryRightsRefundOrderAfterPaidBusinessListener turns the reply into
 * Handler messages.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryRightsRefundOrderAfterPaidBusiness extends MTopBusiness
{

    public QueryRightsRefundOrderAfterPaidBusiness(Handler handler,
            Context context)
    {
        super(false, true, new QueryRightsRefundOrderAfterPaidBusinessListener(
                handler, context));
    }

    /**
     * queryCount is an int here, while the order query takes a long. Both values are copied into
     * the request unchanged.
     */
    public void queryRightsRefundOrderAfterPaid(String outRefundNo, int queryCount)
    {
        MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest request = new MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest();
        request.outRefundNo = outRefundNo;
        request.queryCount = queryCount;
        request(request,
                MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse.class);
    }
}
