/*
 * Response type extending BaseOutDo that holds one MtopTaobaoXlifeCancelRightsOrderResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoXlifeCancelRightsOrderResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoXlifeCancelRightsOrderResponseData data;
    
    public MtopTaobaoXlifeCancelRightsOrderResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoXlifeCancelRightsOrderResponseData data) {
        this.data = data;
    }

}
