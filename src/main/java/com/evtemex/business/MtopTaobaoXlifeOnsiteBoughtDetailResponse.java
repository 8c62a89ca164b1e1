/*
 * Response wrapper for the bought-detail call. getData overrides the base-class method and gives
 * null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeOnsiteBoughtDetailResponse  extends BaseOutDo {

    private MtopTaobaoXlifeOnsiteBoughtDetailResponseData data;

    @Override
    public MtopTaobaoXlifeOnsiteBoughtDetailResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeOnsiteBoughtDetailResponseData data) {
        this.data = data;
    }
}
