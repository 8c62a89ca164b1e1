/*
 * Response wrapper whose narrowed getData returns a MtopTaobaoTaojieMyconfigResponseData; the
 * field is null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieMyconfigResponse extends BaseOutDo {

    private MtopTaobaoTaojieMyconfigResponseData data;

    @Override
    public MtopTaobaoTaojieMyconfigResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieMyconfigResponseData data) {
        this.data = data;
    }

}
