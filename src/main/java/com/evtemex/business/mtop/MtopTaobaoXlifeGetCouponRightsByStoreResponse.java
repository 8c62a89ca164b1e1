package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the coupon-rights-by-store call. getData narrows the base return type
 * and yields null before setData stores a payload.
 */
public class MtopTaobaoXlifeGetCouponRightsByStoreResponse extends BaseOutDo {
    private MtopTaobaoXlifeGetCouponRightsByStoreResponseData data;

    @Override
    public MtopTaobaoXlifeGetCouponRightsByStoreResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetCouponRightsByStoreResponseData data) {
        this.data = data;
    }
}
