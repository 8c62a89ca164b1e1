/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieShowPackageResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieShowPackageResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieShowPackageResponseData data;
    
    public MtopTaobaoTaojieShowPackageResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieShowPackageResponseData data) {
        this.data = data;
    }

}
