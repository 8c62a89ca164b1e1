/*
 * Response wrapper whose overridden getData returns the addDiscountInfoByMember payload type
 * instead of the base type; data stays null until setData assigns it.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse extends BaseOutDo {

    private MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data;

    @Override
    public MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data) {
        this.data = data;
    }

}
