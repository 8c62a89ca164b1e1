/*
 * Response wrapper for the outdoor info call; getData hands back the nested payload, whose data
 * field carries the OutdoorInfo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetOutdoorInfoResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetOutdoorInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetOutdoorInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetOutdoorInfoResponseData data) {
        this.data = data;
    }

}
