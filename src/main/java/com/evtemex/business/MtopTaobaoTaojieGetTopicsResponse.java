/*
 * Response wrapper for the topics call; getData returns the nested payload holding the tag list,
 * flags and bound store.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetTopicsResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetTopicsResponseData data;

    @Override
    public MtopTaobaoTaojieGetTopicsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetTopicsResponseData data) {
        this.data = data;
    }

}
