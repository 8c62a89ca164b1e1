package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the new-parking flag call, storing its payload in a private field reached
 * through getData and setData.
 */
public class MtopTaobaoTaojieParkingGetNewParkingFlagResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data;

	/**
	 * Overrides the base getData with the concrete payload type and returns null until setData
	 * assigns it.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetNewParkingFlagResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data) {
        this.data = data;
    }
}
