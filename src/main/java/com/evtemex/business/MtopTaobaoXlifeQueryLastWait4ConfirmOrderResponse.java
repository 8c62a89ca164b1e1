/*
 * Response wrapper for the latest-waiting-order query. It narrows getData to its payload type,
 * which is null until setData runs.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse  extends BaseOutDo {
    private MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data;

    @Override
    public MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data) {
        this.data = data;
    }
}
