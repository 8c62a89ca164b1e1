/*
 * Typed response wrapper for the refund call; the overridden getData narrows the base return type
 * to the refund payload class.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeRefundRightsOrderResponse extends BaseOutDo {

    private MtopTaobaoXlifeRefundRightsOrderResponseData data;

    @Override
    public MtopTaobaoXlifeRefundRightsOrderResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoXlifeRefundRightsOrderResponseData data) {
        this.data = data;
    }

}
