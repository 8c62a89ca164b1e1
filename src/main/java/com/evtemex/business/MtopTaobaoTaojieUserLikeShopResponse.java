/*
 * Response type extending BaseOutDo that holds one MtopTaobaoTaojieUserLikeShopResponseData
 * payload, read by getData and replaced by setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieUserLikeShopResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private MtopTaobaoTaojieUserLikeShopResponseData data;
    
    public MtopTaobaoTaojieUserLikeShopResponseData getData() { 
        return this.data; 
    }
    
    public void setData(MtopTaobaoTaojieUserLikeShopResponseData data) {
        this.data = data;
    }

}
