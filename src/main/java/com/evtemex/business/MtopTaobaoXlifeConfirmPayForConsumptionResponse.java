/*
 * Response type extending BaseOutDo that holds one
 * MtopTaobaoXlifeConfirmPayForConsumptionResponseData payload, read by getData and replaced by
 * setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoXlifeConfirmPayForConsumptionResponse extends BaseOutDo{ 
    /**
     * Null until setData runs; stored and returned by reference.
     */
    private MtopTaobaoXlifeConfirmPayForConsumptionResponseData data;
    
    public MtopTaobaoXlifeConfirmPayForConsumptionResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoXlifeConfirmPayForConsumptionResponseData data) {
        this.data = data;
    }

}
