/*
 * Response wrapper exposing the gotHongbao payload through a narrowed getData override; data stays
 * null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGotHongbaoResponse extends BaseOutDo {

    private MtopTaobaoTaojieGotHongbaoResponseData data;

    @Override
    public MtopTaobaoTaojieGotHongbaoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieGotHongbaoResponseData data) {
        this.data = data;
    }

}
