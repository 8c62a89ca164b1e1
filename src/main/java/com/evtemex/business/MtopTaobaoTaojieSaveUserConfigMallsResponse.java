/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieSaveUserConfigMallsResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieSaveUserConfigMallsResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieSaveUserConfigMallsResponseData data;
    
    public MtopTaobaoTaojieSaveUserConfigMallsResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieSaveUserConfigMallsResponseData data) {
        this.data = data;
    }

}
