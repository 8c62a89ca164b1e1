/*
 * Requests a parking authorization URL for a mall and a type value. The caller's handler hears the
 * outcome through the listener built in the constructor.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ParkAuthUrlBusiness extends MTopBusiness {

    public ParkAuthUrlBusiness(Handler handler,Context context) {
        super(false, true, new ParkAuthUrlBusinessListener(handler,context));
    }

    public void requestParkAuthUrl(long mall_id, long type) {
        MtopTaobaoTaojieParkAuthUrlRequest request = new MtopTaobaoTaojieParkAuthUrlRequest();
        request.mall_id = mall_id;
        request.type = type;
        request(request,MtopTaobaoTaojieParkAuthUrlResponse.class);
    }
}
