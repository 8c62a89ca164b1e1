/*
 * cancelRemote sends a has-Alipay-account request with no fields set through the inherited request
 * call. The listener built in the constructor receives the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryHasAlipayAccountBusiness extends MTopBusiness {

	public QueryHasAlipayAccountBusiness(Handler handler, Context context) {
		super(false, false, new QueryHasAlipayAccountBusinessListener(handler,
				context));
	}

	public void cancelRemote() {
		MtopTaobaoTaojieHasAlipayAccountRequest request = new MtopTaobaoTaojieHasAlipayAccountRequest();
		this.request(request, MtopTaobaoTaojieHasAlipayAccountResponse.class);
	}
}
