package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response wrapper: getData narrows the base return type to the privilege-detail data and is
 * null before setData.
 */
public class MtopPrivilegeDetailResponse extends BaseOutDo {
    private MtopPrivilegeDetailResponseData data;

    @Override
    public MtopPrivilegeDetailResponseData getData() {
        return this.data;
    }

    public void setData(MtopPrivilegeDetailResponseData data) {
        this.data = data;
    }
}
