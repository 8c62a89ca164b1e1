package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the instance call. getData narrows the base return type and yields
 * null before setData runs.
 */
public class MtopTaobaoXlifeGetInstanceResponse extends BaseOutDo {
    private MtopTaobaoXlifeGetInstanceResponseData data;

    @Override
    public MtopTaobaoXlifeGetInstanceResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetInstanceResponseData data) {
        this.data = data;
    }
}
