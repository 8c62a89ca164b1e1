/*
 * Response wrapper whose getData override returns the parkCarPageInfo payload type; data is null
 * until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkCarPageInfoResponse extends BaseOutDo {

    private MtopTaobaoTaojieParkCarPageInfoResponseData data;

    @Override
    public MtopTaobaoTaojieParkCarPageInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkCarPageInfoResponseData data) {
        this.data = data;
    }

}
