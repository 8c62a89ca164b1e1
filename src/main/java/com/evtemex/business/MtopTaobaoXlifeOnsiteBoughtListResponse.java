/*
 * Response wrapper for the bought-list call. getData returns the typed payload, which is null
 * until setData stores it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeOnsiteBoughtListResponse  extends BaseOutDo {

    private MtopTaobaoXlifeOnsiteBoughtListResponseData data;

    @Override
    public MtopTaobaoXlifeOnsiteBoughtListResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeOnsiteBoughtListResponseData data) {
        this.data = data;
    }
}
