/*
 * Requests a refund of a rights order by its trade number and routes the result to
 * RightsRefundOrderBusinessListener, using the single-argument MTopBusiness constructor.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 权益退款
 */
public class RightsRefundOrderBusiness extends MTopBusiness {

    public RightsRefundOrderBusiness(Handler mHandler, Context activity) {
        super(new RightsRefundOrderBusinessListener( mHandler,activity));
    }

    public void refundRightsOrder(String tradeNo) {
        MtopTaobaoXlifeRefundRightsOrderRequest request = new MtopTaobaoXlifeRefundRightsOrderRequest();
        request.tradeNo = tradeNo;
        request(request, MtopTaobaoXlifeRefundRightsOrderResponse.class);
    }
}
