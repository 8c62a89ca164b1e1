/*
 * Response wrapper for fast-buy order creation. It narrows getData to the fast-buy payload type,
 * which is null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeFastBuyCreateOrderResponse  extends BaseOutDo {

    private MtopTaobaoXlifeFastBuyCreateOrderResponseData data;

    @Override
    public MtopTaobaoXlifeFastBuyCreateOrderResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeFastBuyCreateOrderResponseData data) {
        this.data = data;
    }
}
