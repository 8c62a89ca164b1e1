/*
 * Queries the new-parking flag for a mall. fetchNewParkingFlag sets the mall id and sends the
 * request, and GetNewParkingFlagBusinessListener posts the outcome to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetNewParkingFlagBusiness extends MTopBusiness {
    
    public GetNewParkingFlagBusiness(Handler handler, Context context) {
        super(true, false,
                new GetNewParkingFlagBusinessListener(handler, context));
    }
    
    public void fetchNewParkingFlag(long mall_id) {
    	
		MtopTaobaoTaojieParkingGetNewParkingFlagRequest request=new MtopTaobaoTaojieParkingGetNewParkingFlagRequest();
		request.mall_id = mall_id;
		request(request, MtopTaobaoTaojieParkingGetNewParkingFlagResponse.class);
    }
 
	
}
