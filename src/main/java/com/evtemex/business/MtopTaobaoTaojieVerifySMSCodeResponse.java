/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieVerifySMSCodeResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieVerifySMSCodeResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieVerifySMSCodeResponseData data;
    
    public MtopTaobaoTaojieVerifySMSCodeResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieVerifySMSCodeResponseData data) {
        this.data = data;
    }

}
