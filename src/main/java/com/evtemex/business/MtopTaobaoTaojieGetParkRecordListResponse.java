/*
 * Response wrapper for the park record list call; getData returns the nested payload, which holds
 * the records as an ArrayList of GetParkRecordInfo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetParkRecordListResponse extends BaseOutDo{

    private MtopTaobaoTaojieGetParkRecordListResponseData data;

    @Override
    public MtopTaobaoTaojieGetParkRecordListResponseData getData(){
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetParkRecordListResponseData data){
        this.data = data;
    }

}
