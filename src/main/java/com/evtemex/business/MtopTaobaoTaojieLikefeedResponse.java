/*
 * Response wrapper returning the likefeed payload from its narrowed getData; data stays null until
 * setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieLikefeedResponse extends BaseOutDo {

    private MtopTaobaoTaojieLikefeedResponseData data;

    @Override
    public MtopTaobaoTaojieLikefeedResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieLikefeedResponseData data) {
        this.data = data;
    }

}
