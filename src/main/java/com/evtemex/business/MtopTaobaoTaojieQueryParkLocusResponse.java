/*
 * Typed response for queryParkLocus: besides the MtopTaobaoTaojieQueryParkLocusResponseData body
 * returned by the getData override, it declares its own enablePay and success flags, which the
 * body also declares.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.queryParkLocus
 * @data MtopTaobaoTaojieQueryParkLocusResponseData
 */
public class MtopTaobaoTaojieQueryParkLocusResponse extends BaseOutDo{

    private MtopTaobaoTaojieQueryParkLocusResponseData data;
    public boolean enablePay = false;
    public boolean success;

    @Override
    public MtopTaobaoTaojieQueryParkLocusResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieQueryParkLocusResponseData data) {
        this.data = data;
    }
    
}
