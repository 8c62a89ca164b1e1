/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieSearchPoiAndBrandResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieSearchPoiAndBrandResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieSearchPoiAndBrandResponseData data;
    
    public MtopTaobaoTaojieSearchPoiAndBrandResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieSearchPoiAndBrandResponseData data) {
        this.data = data;
    }

}
