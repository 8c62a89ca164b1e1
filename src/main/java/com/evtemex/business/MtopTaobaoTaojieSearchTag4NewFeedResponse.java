/*
 * Response extending BaseOutDo that carries a TagsListResult directly, with no separate
 * ResponseData wrapper type.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.TagsListResult;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 构造类，根据返回协议
 */
public class MtopTaobaoTaojieSearchTag4NewFeedResponse extends BaseOutDo{ 
    /**
     * Null until setData runs.
     */
    private TagsListResult data;
    
    public TagsListResult getData() { 
        return this.data; 
    }
    
    public void setData(TagsListResult data) {
        this.data = data;
    }

}
