/*
 * Response wrapper for the nick lookup call; getData returns the nested payload, whose data field
 * is a list of UserInfo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetUserByTbNickResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetUserByTbNickResponseData data;

    @Override
    public MtopTaobaoTaojieGetUserByTbNickResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetUserByTbNickResponseData data){
        this.data = data;
    }

}
