/*
 * Sends the parking charge-rule query for one user and mall through MTopBusiness;
 * GetParkChargeRuleInfoBusinessListener turns the reply into a message for the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetParkChargeRuleInfoBusiness extends MTopBusiness {

	public GetParkChargeRuleInfoBusiness(Handler handler,
			Context context) {
		super(true,false,new GetParkChargeRuleInfoBusinessListener(handler, context));
	}
	
	public void queryChargeRule(long userId, long mallId){
		MtopTaobaoTaojieParkingGetChargeRuleRequest request = new MtopTaobaoTaojieParkingGetChargeRuleRequest();
		request.user_id = userId;
		request.mall_id = mallId;
		// Passing the response class lets the reply be parsed into that type before the listener
		// sees it.
		request(request, MtopTaobaoTaojieParkingGetChargeRuleResponse.class);
	}

}
