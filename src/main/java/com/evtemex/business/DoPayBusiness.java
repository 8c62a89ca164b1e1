/*
 * Starts payment for an existing order by sending the order id, pay type and source taken from
 * DoPayParam; DoPayBusinessListener decides whether payment may proceed.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.DoPayParam;

public class DoPayBusiness extends MTopBusiness {
	public DoPayBusiness(Handler handler, Context context) {
		super(false, true, new DoPayBusinessListener(handler, context));
	}

	public void doPay(DoPayParam param) {
		MtopOrderDoPayRequest request = new MtopOrderDoPayRequest();
		request.orderId = param.orderId;
		request.payType = param.payType;
		request.from = param.from;
		request(request, MtopOrderDoPayResponse.class);
	}
}
