/*
 * Adds a parking discount for a mall user by code: the arguments, including an operation string
 * and car number, go into the request through its setters, and DiscountByCodeBusinessListener
 * reports the result.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class DiscountByCodeBusiness extends MTopBusiness {
	public DiscountByCodeBusiness(Handler handler, Context context) {
		super(true, false, new DiscountByCodeBusinessListener(handler, context));
	}

	public void addDiscountByCode(long mallId, long userId,
			String code, String operation, String carNo) {
		MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest request = new MtopTaobaoTaojieParkingAddDiscountInfoByCodeRequest();
		request.setMall_id(mallId);
		request.setUser_id(userId);
		request.setCode(code);
		request.setOperation(operation);
		request.setCarNo(carNo);
		request(request, MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse.class);
	}
}
