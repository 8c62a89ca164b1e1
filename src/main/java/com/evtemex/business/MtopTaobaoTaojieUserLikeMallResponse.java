/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieUserLikeMallResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieUserLikeMallResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieUserLikeMallResponseData data;
    
    public MtopTaobaoTaojieUserLikeMallResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieUserLikeMallResponseData data) {
        this.data = data;
    }

}
