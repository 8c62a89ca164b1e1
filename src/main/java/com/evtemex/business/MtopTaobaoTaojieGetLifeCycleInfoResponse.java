/*
 * Response wrapper for the life-cycle info call; the payload it returns nests a LifeCircleUserInfo
 * one level deeper under its own data field.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetLifeCycleInfoResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetLifeCycleInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetLifeCycleInfoResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetLifeCycleInfoResponseData data){
        this.data = data;
    }

}
