/*
 * Queries the promotions of one store through MTopBusiness. GetStorePromotionBusinessListener
 * classifies the reply and posts it to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetStorePromotionBusiness extends MTopBusiness {

    public GetStorePromotionBusiness(Handler handler, Context context) {
        super(true, false, new GetStorePromotionBusinessListener(handler, context));

    }

    public void queryStorePromotion(long storeId) {

        // storeId is the only request parameter.
        MtopTaobaoTaojieGetStorePromotionsRequest request = new MtopTaobaoTaojieGetStorePromotionsRequest();
        request.storeId = storeId;
        request(request, MtopTaobaoTaojieGetStorePromotionsResponse.class);
    }

}
