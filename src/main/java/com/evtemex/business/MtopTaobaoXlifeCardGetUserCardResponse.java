/*
 * Response type extending BaseOutDo that holds one MtopTaobaoXlifeCardGetUserCardResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoXlifeCardGetUserCardResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoXlifeCardGetUserCardResponseData data;
    
    public MtopTaobaoXlifeCardGetUserCardResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoXlifeCardGetUserCardResponseData data) {
        this.data = data;
    }

}
