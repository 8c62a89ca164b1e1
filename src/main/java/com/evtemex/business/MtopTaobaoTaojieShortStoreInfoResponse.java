/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieShortStoreInfoResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieShortStoreInfoResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieShortStoreInfoResponseData data;
    
    public MtopTaobaoTaojieShortStoreInfoResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieShortStoreInfoResponseData data) {
        this.data = data;
    }

}
