/*
 * Typed response for the fresh thing detail call; the overridden getData narrows the base return
 * type, so callers get the detail payload without a cast.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaoboaTaojieGetFreshThingDetailV3Response extends BaseOutDo {
    
    private MtopTaoboaTaojieGetFreshThingDetailV3ResponseData data;
    
    @Override
    public MtopTaoboaTaojieGetFreshThingDetailV3ResponseData getData(){
     return this.data;
    }
    
    public void setData(MtopTaoboaTaojieGetFreshThingDetailV3ResponseData data){
        this.data = data;
    }
    
}
