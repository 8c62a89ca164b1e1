/*
 * Queries coupon rights for one store, leaving out the snapshot ids named in the second argument,
 * and routes the reply through GetCouponRightsByStoreBusinessListener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreRequest;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponse;

public class GetCouponRightsByStoreBusiness extends MTopBusiness {
	public GetCouponRightsByStoreBusiness(Handler handler, Context context) {
		super(true, false, new GetCouponRightsByStoreBusinessListener(handler, context));
	}
	
	public void requestCouponRightsByStore(long storeId, String excludeSnapshotIds) {
		MtopTaobaoXlifeGetCouponRightsByStoreRequest request = new MtopTaobaoXlifeGetCouponRightsByStoreRequest();
		request.storeId = storeId;
		// The exclusion list is passed as a single string exactly as given, and this method does
		// no splitting or formatting.
		request.excludeSnapshotIds = excludeSnapshotIds;
		request(request, MtopTaobaoXlifeGetCouponRightsByStoreResponse.class);
	}
}
