package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the ticket-consume call. getData narrows the base return type and
 * yields null before setData runs.
 */
public class MtopTaobaoXlifeConsumeTicketResponse extends BaseOutDo {
    private MtopTaobaoXlifeConsumeTicketResponseData data;

    @Override
    public MtopTaobaoXlifeConsumeTicketResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeConsumeTicketResponseData data) {
        this.data = data;
    }
}
