/*
 * Response wrapper for the first-screen call; getData returns the nested data object, whose own
 * data field holds the FirstScreenInfo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFirstScreenResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetFirstScreenResponseData data;

    @Override
    public MtopTaobaoTaojieGetFirstScreenResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetFirstScreenResponseData data){
        this.data = data;
    }

}
