/*
 * Response wrapper whose getData override returns the likeTag payload; data is null until setData
 * assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieLikeTagResponse extends BaseOutDo {

    private MtopTaobaoTaojieLikeTagResponseData data;

    @Override
    public MtopTaobaoTaojieLikeTagResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieLikeTagResponseData data) {
        this.data = data;
    }

}
