/*
 * Takes a queue number at a merchant for a phone and party size through MTopBusiness.
 * GetQueueNumberBusinessListener posts the reply to the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetQueueNumberBusiness extends MTopBusiness {

	public GetQueueNumberBusiness(Handler handler,
			Context context) {
		super(false,true,new GetQueueNumberBusinessListener(handler, context));
	}
	
	/**
	 * persons, merchantId and phone are copied into the request as given, with no checks.
	 */
	public void requestQueueNumber(String merchantId, String phone, int persons){
		MtopTaobaoTaojieQueueGetQueueNumberRequest request = new MtopTaobaoTaojieQueueGetQueueNumberRequest();
		request.persons = persons;
		request.merchantId = merchantId;
		request.phone = phone;
		request(request, MtopTaobaoTaojieQueueGetQueueNumberResponse.class);
	}
}
