/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieSearchShopsResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieSearchShopsResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieSearchShopsResponseData data;
    
    public MtopTaobaoTaojieSearchShopsResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieSearchShopsResponseData data) {
        this.data = data;
    }

}
