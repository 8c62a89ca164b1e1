/*
 * Sends a store lookup for a coupon at a position, and GetApplicableStoresBusinessListener reports
 * the results to the handler given here.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetApplicableStoresRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetApplicableStoresResponse;

public class GetApplicableStoresBusiness extends MTopBusiness {
	public GetApplicableStoresBusiness(Handler handler, Context context) {
		super(true, false, new GetApplicableStoresBusinessListener(handler, context));
	}
	
	public void requestApplicableStores(long couponId, double lat, double lng) {
		MtopTaobaoXlifeGetApplicableStoresRequest request = new MtopTaobaoXlifeGetApplicableStoresRequest();
		// The coupon id goes into the request's snapshotId field, and lat and lng are passed as
		// given without a range check.
		request.snapshotId = couponId;
		request.lat = lat;
		request.lng = lng;
		request(request, MtopTaobaoXlifeGetApplicableStoresResponse.class);
	}
}
