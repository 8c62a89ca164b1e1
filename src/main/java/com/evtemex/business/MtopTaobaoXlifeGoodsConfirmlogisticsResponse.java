/*
 * Response wrapper for the logistics confirmation. getData overrides the base accessor and returns
 * null until setData stores a payload.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGoodsConfirmlogisticsResponse  extends BaseOutDo {

    private MtopTaobaoXlifeGoodsConfirmlogisticsResponseData data;

    @Override
    public MtopTaobaoXlifeGoodsConfirmlogisticsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGoodsConfirmlogisticsResponseData data) {
        this.data = data;
    }
}
