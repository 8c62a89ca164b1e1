/*
 * Response wrapper for the POI page info call, returning the stored MallDetailResult directly from
 * getData, null until setData assigns it.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.MallDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetPoiPageInfoResponse extends BaseOutDo {

    private MallDetailResult data;

    @Override
    public MallDetailResult getData() {
        return this.data;
    }

    public void setData(MallDetailResult data) {
        this.data = data;
    }

}
