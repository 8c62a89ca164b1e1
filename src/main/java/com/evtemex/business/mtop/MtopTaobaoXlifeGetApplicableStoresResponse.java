package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the applicable-stores call. getData narrows the base return type and
 * yields null before setData stores a payload.
 */
public class MtopTaobaoXlifeGetApplicableStoresResponse extends BaseOutDo {
    private MtopTaobaoXlifeGetApplicableStoresResponseData data;

    @Override
    public MtopTaobaoXlifeGetApplicableStoresResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetApplicableStoresResponseData data) {
        this.data = data;
    }
}
