package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the in-time rights call. getData narrows the base return type and
 * yields null before setData stores a payload.
 */
public class MtopTaobaoTaojieGetInTimeRightsResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetInTimeRightsResponseData data;

    @Override
    public MtopTaobaoTaojieGetInTimeRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGetInTimeRightsResponseData data) {
        this.data = data;
    }
}
