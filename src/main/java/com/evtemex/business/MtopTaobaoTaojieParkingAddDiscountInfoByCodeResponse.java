/*
 * Response wrapper whose overridden getData returns the addDiscountInfoByCode payload type instead
 * of the base type; data stays null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse extends BaseOutDo {

    private MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data;

    @Override
    public MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data) {
        this.data = data;
    }

}
