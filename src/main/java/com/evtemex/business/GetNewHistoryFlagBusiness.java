/*
 * Queries the new-history flag for a user. fetchNewHistoryFlag sets the user id and sends the
 * request, and GetNewHistoryFlagBusinessListener reports the flag to the Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetNewHistoryFlagBusiness extends MTopBusiness {
    
    public GetNewHistoryFlagBusiness(Handler handler, Context context) {
        super(true, false,
                new GetNewHistoryFlagBusinessListener(handler, context));
    }
    
    public void fetchNewHistoryFlag(long user_id) {
    	
		MtopTaobaoTaojieParkingGetNewHistoryFlagRequest request=new MtopTaobaoTaojieParkingGetNewHistoryFlagRequest();
		request.user_id = user_id;
		request(request, MtopTaobaoTaojieParkingGetNewHistoryFlagResponse.class);
    }
 
	
}
