/*
 * Response wrapper for the pay-signature call. getData overrides the base accessor and yields null
 * until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetTradePaySignResponse  extends BaseOutDo {

    private MtopTaobaoXlifeGetTradePaySignResponseData data;

    @Override
    public MtopTaobaoXlifeGetTradePaySignResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetTradePaySignResponseData data) {
        this.data = data;
    }
}
