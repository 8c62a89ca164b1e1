/*
 * Requests the parking discount rule of a given type for a mall, and
 * GetDiscountRuleByTypeBusinessListener turns the reply into a handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetDiscountRuleByTypeBusiness extends MTopBusiness {
	public GetDiscountRuleByTypeBusiness(Handler handler, Context context) {
		super(false, true, new GetDiscountRuleByTypeBusinessListener(handler, context));
	}
	
	public void requestDiscountRuleByType(long mall_id, String type) {
		MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest request = new MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest();
		request.mall_id = mall_id;
		request.type = type;
		// The listener accepts only this response class.
		request(request, MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse.class);
	}
}
