/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieUserExtraInfoResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieUserExtraInfoResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieUserExtraInfoResponseData data;
    
    public MtopTaobaoTaojieUserExtraInfoResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieUserExtraInfoResponseData data) {
        this.data = data;
    }

}
