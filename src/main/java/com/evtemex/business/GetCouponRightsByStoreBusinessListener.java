/*
 * Converts the coupon-rights-by-store reply into one handler message carrying a list of
 * RightsDetailInfo. A present model list posts 90091, a type or payload mismatch posts 39312 with
 * null, and an error posts 90092 with null.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponse;
import com.evtemex.business.mtop.MtopTaobaoXlifeGetCouponRightsByStoreResponseData;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetCouponRightsByStoreBusinessListener extends MTopBusinessListener {

	public GetCouponRightsByStoreBusinessListener(Handler handler,
			Context context) {
		super(handler, context);
	}

	@Override
	public void onError(MtopResponse response, Object data) {
		Message msg = mHandler.obtainMessage(90092, null);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response,
			BaseOutDo baseOutDo, Object data) {
		int msgId = 39312;
		List<RightsDetailInfo> modelInfo= null;
		if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeGetCouponRightsByStoreResponse) {
			MtopTaobaoXlifeGetCouponRightsByStoreResponse couponRightsByStoreResponse = (MtopTaobaoXlifeGetCouponRightsByStoreResponse) baseOutDo;
			if (couponRightsByStoreResponse.getData() != null && couponRightsByStoreResponse.getData().model != null) {
				// An empty list still counts as present here, so 90091 can arrive with zero items
				// and receivers should handle that.
				modelInfo = couponRightsByStoreResponse.getData().model;
				msgId = 90091;
			}
		}
		Message msg = mHandler.obtainMessage(msgId, modelInfo);
		mHandler.sendMessage(msg);
		// From here on the listener has no handler, so it reports one outcome only.
		mHandler = null;
	}

}
