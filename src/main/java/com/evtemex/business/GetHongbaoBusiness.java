/*
 * Asks the server for a hongbao for one mall. fetchHongbao puts only the mall id into the request,
 * and the GetHongbaoBusinessListener set up in the constructor reports the outcome to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

/**
 * 得到红包.
 */
public class GetHongbaoBusiness extends MTopBusiness {

    public GetHongbaoBusiness(Handler handler, Context context) {
        super(false, true,
            new GetHongbaoBusinessListener(handler, context));
    }

    public void fetchHongbao(long mall_id) {

        MtopTaobaoTaojieGotHongbaoRequest request = new MtopTaobaoTaojieGotHongbaoRequest();
        request.mall_id = mall_id;

        request(request, MtopTaobaoTaojieGotHongbaoResponse.class);
    }

}
