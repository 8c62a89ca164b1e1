/*
 * Response wrapper that narrows the inherited getData to the phone payload type; the data field
 * stays null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetUserPhoneResponse extends BaseOutDo {

    private MtopTaobaoTaojieGetUserPhoneResponseData data;

    @Override
    public MtopTaobaoTaojieGetUserPhoneResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetUserPhoneResponseData data) {
        this.data = data;
    }

}
