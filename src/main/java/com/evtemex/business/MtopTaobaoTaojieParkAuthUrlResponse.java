/*
 * Response wrapper returning the parkAuthUrl payload from a narrowed getData override; data
 * remains null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkAuthUrlResponse extends BaseOutDo {

    private MtopTaobaoTaojieParkAuthUrlResponseData data;

    @Override
    public MtopTaobaoTaojieParkAuthUrlResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkAuthUrlResponseData data) {
        this.data = data;
    }

}
