package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the payment-complete info call, with the payload kept in a private field
 * behind getData and setData.
 */
public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data;

	/**
	 * Overrides the base getData with the concrete payload type; it yields null until setData
	 * stores a value.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data) {
        this.data = data;
    }
}
