package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper: getData narrows the base return type to the channel-rights data and
 * yields null before setData runs.
 */
public class MtopGetChannelRightsResponse extends BaseOutDo {
    private MtopGetChannelRightsResponseData data;

    @Override
    public MtopGetChannelRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopGetChannelRightsResponseData data) {
        this.data = data;
    }
}
