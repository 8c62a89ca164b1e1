package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the pre-in-time rights call. getData narrows the base return type and
 * yields null before setData stores a payload.
 */
public class MtopTaobaoTaojieGetPreInTimeRightsResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetPreInTimeRightsResponseData data;

    @Override
    public MtopTaobaoTaojieGetPreInTimeRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetPreInTimeRightsResponseData data) {
        this.data = data;
    }
}
