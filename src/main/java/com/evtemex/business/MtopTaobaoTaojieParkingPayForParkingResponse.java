package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the pay-for-parking call, keeping the payload privately behind getData and
 * setData.
 */
public class MtopTaobaoTaojieParkingPayForParkingResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingPayForParkingResponseData data;

	/**
	 * Returns the payment payload as its concrete type, or null until setData assigns it.
	 */
	@Override
	public MtopTaobaoTaojieParkingPayForParkingResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingPayForParkingResponseData data) {
        this.data = data;
    }
}
