/*
 * Queries an order's state after payment by trade number. QueryOrderAfterPaidBusinessListener
 * posts the outcome to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryOrderAfterPaidBusiness extends MTopBusiness {

    public QueryOrderAfterPaidBusiness(Handler mHandler, Context mContext) {
        super(false, true, new QueryOrderAfterPaidBusinessListener(mHandler, mContext));
    }

    /**
     * queryCount is forwarded as given, and nothing here counts or retries.
     */
    public void queryOrderAfterPaid(String tradeNo, int queryCount) {
        MtopTaobaoXlifeQueryOrderAfterPaidRequest request = new MtopTaobaoXlifeQueryOrderAfterPaidRequest();
        request.tradeNo = tradeNo;
        request.queryCount = queryCount;
        request(request, MtopTaobaoXlifeQueryOrderAfterPaidResponse.class);
    }

}
