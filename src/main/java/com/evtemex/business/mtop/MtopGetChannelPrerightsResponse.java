package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper: getData narrows the base return type to the pre-rights data and yields
 * null before setData runs.
 */
public class MtopGetChannelPrerightsResponse extends BaseOutDo {
    private MtopGetChannelPrerightsResponseData data;

    @Override
    public MtopGetChannelPrerightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopGetChannelPrerightsResponseData data) {
        this.data = data;
    }
}
