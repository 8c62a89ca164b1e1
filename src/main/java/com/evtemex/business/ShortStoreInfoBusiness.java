/*
 * Sends the short store-info query for one gdPoiId, and the reply goes to a
 * ShortStoreInfoBusinessListener built from the given Handler and Context.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ShortStoreInfoBusiness extends MTopBusiness {

	public ShortStoreInfoBusiness(Handler handler, Context context) {
		super(new ShortStoreInfoBusinessListener(handler, context));
	}

	public void queryShortStoreInfo(String gdPoiId) {
		MtopTaobaoTaojieShortStoreInfoRequest request = new MtopTaobaoTaojieShortStoreInfoRequest();
		request.gdPoiId = gdPoiId;
		request(request, MtopTaobaoTaojieShortStoreInfoResponse.class);
	}

}
