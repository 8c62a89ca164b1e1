/*
 * Adds a parking discount for a mall user through membership, identified by phone number, member
 * card number and car number; the request is filled through setters, and
 * DiscountByMemberBusinessListener reports the outcome to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class DiscountByMemberBusiness extends MTopBusiness {

	public DiscountByMemberBusiness(Handler handler, Context context) {
		super(true, false, new DiscountByMemberBusinessListener(handler,
				context));
	}

	public void addDiscountByMember(long mallId, long userId, String phone,
			String memberCardNo, String carNo) {
		MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest request = new MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest();
		request.setMall_id(mallId);
		request.setUser_id(userId);
		request.setPhone_number(phone);
		request.setMember_card_id(memberCardNo);
		request.setCarNo(carNo);
		request(request,
				MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse.class);
	}
}
