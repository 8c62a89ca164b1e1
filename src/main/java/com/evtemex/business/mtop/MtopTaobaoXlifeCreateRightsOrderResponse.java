package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the order-creation call. getData narrows the base return type and
 * yields null before setData stores a payload.
 */
public class MtopTaobaoXlifeCreateRightsOrderResponse extends BaseOutDo {
    private MtopTaobaoXlifeCreateRightsOrderResponseData data;

    @Override
    public MtopTaobaoXlifeCreateRightsOrderResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCreateRightsOrderResponseData data) {
        this.data = data;
    }
}
