/*
 * Queries queue information for one merchant with default settings (no cache, login prompt shown,
 * GET) and leaves reporting to the paired listener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class MerchantOneInfoBusiness extends MTopBusiness {

    public MerchantOneInfoBusiness(Handler mHandler, Context context) {
        super(new MerchantOneInfoBusinessListener(mHandler, context));
    }

    public void queryMerchantInfo(String merchantId) {
        MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest request = new MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest();
        request.merchantId = merchantId;
        request(request, MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse.class);
    }
}
