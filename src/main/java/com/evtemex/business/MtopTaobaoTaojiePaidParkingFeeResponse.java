/*
 * Response wrapper exposing the paidParkingFee payload through a narrowed getData override; data
 * stays null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojiePaidParkingFeeResponse extends BaseOutDo {

    private MtopTaobaoTaojiePaidParkingFeeResponseData data;

    @Override
    public MtopTaobaoTaojiePaidParkingFeeResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojiePaidParkingFeeResponseData data) {
        this.data = data;
    }

}
