/*
 * Response wrapper for the fresh-things call, storing a FreshThingsResult that getData hands back
 * typed, null until setData runs.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FreshThingsResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFreshThingsResponse extends BaseOutDo{

    private FreshThingsResult data;

    @Override
    public FreshThingsResult getData(){
        return this.data;
    }

    public void setData(FreshThingsResult data){
        this.data = data;
    }

}
