/*
 * Response wrapper for the flash-pay rights query. getData overrides the base accessor and returns
 * null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryFlashPayRightsResponse  extends BaseOutDo {

    private MtopTaobaoXlifeQueryFlashPayRightsResponseData data;

    @Override
    public MtopTaobaoXlifeQueryFlashPayRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeQueryFlashPayRightsResponseData data) {
        this.data = data;
    }
}
