/*
 * Response wrapper for the mall POI page call; getData returns the payload, whose data field is a
 * list of block results.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetMallPoiPageInfoResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetMallPoiPageInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetMallPoiPageInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetMallPoiPageInfoResponseData data) {
        this.data = data;
    }


}
