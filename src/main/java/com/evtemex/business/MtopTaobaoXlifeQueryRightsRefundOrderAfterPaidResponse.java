/*
 * Response wrapper for the rights-refund query. getData returns the typed refund payload, which
 * stays null until setData has stored one.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse  extends BaseOutDo {
    private MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data;

    @Override
    public MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data) {
        this.data = data;
    }
}
