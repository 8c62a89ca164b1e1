package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the order-confirmation call. getData narrows the base return type and
 * yields null before setData stores a payload.
 */
public class MtopTaobaoXlifeConfirmRightsOrderResponse extends BaseOutDo {
    private MtopTaobaoXlifeConfirmRightsOrderResponseData data;

    @Override
    public MtopTaobaoXlifeConfirmRightsOrderResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeConfirmRightsOrderResponseData data) {
        this.data = data;
    }
}
