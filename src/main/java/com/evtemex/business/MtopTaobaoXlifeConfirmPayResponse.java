/*
 * Response wrapper for the confirm-pay call. getData overrides the base-class accessor and returns
 * null until setData has stored a payload.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeConfirmPayResponse  extends BaseOutDo {

    private MtopTaobaoXlifeConfirmPayResponseData data;

    @Override
    public MtopTaobaoXlifeConfirmPayResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeConfirmPayResponseData data) {
        this.data = data;
    }
}
