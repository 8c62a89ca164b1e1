/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieUpdateUserResponseData payload,
 * read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieUpdateUserResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieUpdateUserResponseData data;
    
    public MtopTaobaoTaojieUpdateUserResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieUpdateUserResponseData data) {
        this.data = data;
    }

}
