/*
 * Response wrapper for the after-paid order query. getData overrides the base accessor and gives
 * null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryOrderAfterPaidResponse  extends BaseOutDo {
    private MtopTaobaoXlifeQueryOrderAfterPaidResponseData data;

    @Override
    public MtopTaobaoXlifeQueryOrderAfterPaidResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeQueryOrderAfterPaidResponseData data) {
        this.data = data;
    }
}
