/*
 * Asks for the empty parking slots on one floor of a mall for a user, and
 * GetEmptySlotsBusinessListener posts the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class GetEmptySlotsBusiness extends MTopBusiness {
	public GetEmptySlotsBusiness(Handler handler, Context context) {
		super(true, false, new GetEmptySlotsBusinessListener(handler, context));
	}
	
	public void requestEmptySlots(long user_id, long mall_id, String floor_num) {
		MtopTaobaoTaojieParkingGetEmptySlotsRequest request = new MtopTaobaoTaojieParkingGetEmptySlotsRequest();
		request.user_id = user_id;
		request.mall_id = mall_id;
		// The floor is sent as the given string, unparsed.
		request.floor_num = floor_num;
		request(request, MtopTaobaoTaojieParkingGetEmptySlotsResponse.class);
	}
}
