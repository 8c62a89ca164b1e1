package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper for the my-privilege call. getData narrows the base return type and is
 * null before setData runs.
 */
public class MtopTaobaoTaojieMyPrivilegeResponse extends BaseOutDo {
    private MtopTaobaoTaojieMyPrivilegeResponseData data;

    @Override
    public MtopTaobaoTaojieMyPrivilegeResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieMyPrivilegeResponseData data) {
        this.data = data;
    }
}
