/*
 * Response wrapper for the my-info call; getData returns the nested payload, whose data field
 * holds the MyInfo object.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetMyInfoResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetMyInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetMyInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetMyInfoResponseData data) {
        this.data = data;
    }

}
