/*
 * Response wrapper for the config call; getData returns the payload typed as the config data
 * object, null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetConfigResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetConfigResponseData data;

    @Override
    public MtopTaobaoTaojieGetConfigResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetConfigResponseData data){
        this.data = data;
    }

}
