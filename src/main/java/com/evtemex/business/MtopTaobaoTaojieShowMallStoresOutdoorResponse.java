/*
 * Response type extending BaseOutDo that holds one
 * MtopTaobaoTaojieShowMallStoresOutdoorResponseData payload, read by getData and replaced by
 * setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieShowMallStoresOutdoorResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieShowMallStoresOutdoorResponseData data;
    
    public MtopTaobaoTaojieShowMallStoresOutdoorResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieShowMallStoresOutdoorResponseData data) {
        this.data = data;
    }

}
