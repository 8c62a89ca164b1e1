/*
 * Response wrapper for the instance-usability check. getData returns the typed payload, or null
 * before setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeInstanceCanUseResponse  extends BaseOutDo {

    private MtopTaobaoXlifeInstanceCanUseResponseData data;

    @Override
    public MtopTaobaoXlifeInstanceCanUseResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeInstanceCanUseResponseData data) {
        this.data = data;
    }
}
