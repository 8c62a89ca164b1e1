/*
 * Response wrapper whose overridden getData returns the account-check payload type rather than the
 * base type; null until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieHasAlipayAccountResponse extends BaseOutDo {

    private MtopTaobaoTaojieHasAlipayAccountResponseData data;

    @Override
    public MtopTaobaoTaojieHasAlipayAccountResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieHasAlipayAccountResponseData data) {
        this.data = data;
    }

}
