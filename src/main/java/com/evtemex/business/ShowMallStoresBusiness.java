/*
 * Issues the show-mall-stores query for a gdId, mall id and user id, passing the flags true and
 * false to MTopBusiness and sending the reply to a ShowMallStoresBusinessListener that posts to
 * the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ShowMallStoresBusiness extends MTopBusiness {

	public ShowMallStoresBusiness(Handler handler, Context context) {
		super(true, false, new ShowMallStoresBusinessListener(handler, context));
	}

	public void showMallStores(String gdId, long mallId, long userId) {
		MtopTaobaoTaojieShowMallStoresRequest request = new MtopTaobaoTaojieShowMallStoresRequest();
		request.gdId = gdId;
		request.mallId = mallId;
		request.userId = userId;
		request(request, MtopTaobaoTaojieShowMallStoresResponse.class);
	}

}
