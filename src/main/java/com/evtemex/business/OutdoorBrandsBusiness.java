/*
 * Sends a request for a mall's outdoor stores, setting the user id and mall id. It relies on its
 * listener, built from the caller's handler and context, to report the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class OutdoorBrandsBusiness extends MTopBusiness {

    public OutdoorBrandsBusiness(Handler handler,Context context) {
        super(true, false, new OutdoorBrandsBusinessListener(handler,context));
    }
   
     public void requestMallStoresOutdoor(long userId,long mallId){
         MtopTaobaoTaojieShowMallStoresOutdoorRequest request = new MtopTaobaoTaojieShowMallStoresOutdoorRequest();
         request.userId = userId;
         request.mallId = mallId; 
         request(request,MtopTaobaoTaojieShowMallStoresOutdoorResponse.class);
     }
}
