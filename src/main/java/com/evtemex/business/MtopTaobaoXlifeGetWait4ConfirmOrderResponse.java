/*
 * Response wrapper for the waiting-order query. It returns its typed payload from getData, and
 * that payload is null until setData runs.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetWait4ConfirmOrderResponse  extends BaseOutDo {
    private MtopTaobaoXlifeGetWait4ConfirmOrderResponseData data;

    @Override
    public MtopTaobaoXlifeGetWait4ConfirmOrderResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetWait4ConfirmOrderResponseData data) {
        this.data = data;
    }
}
