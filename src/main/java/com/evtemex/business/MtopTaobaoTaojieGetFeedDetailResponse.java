/*
 * Response wrapper for the feed detail call; getData returns the stored FeedDetailResult typed, or
 * null before setData is called.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FeedDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFeedDetailResponse extends BaseOutDo{

    private FeedDetailResult data;

    @Override
    public FeedDetailResult getData(){
        return this.data;
    }

    public void setData(FeedDetailResult data){
        this.data = data;
    }

}
