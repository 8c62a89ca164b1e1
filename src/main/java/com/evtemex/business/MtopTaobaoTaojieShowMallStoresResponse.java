/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieShowMallStoresResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieShowMallStoresResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieShowMallStoresResponseData data;
    
    public MtopTaobaoTaojieShowMallStoresResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieShowMallStoresResponseData data) {
        this.data = data;
    }

}
