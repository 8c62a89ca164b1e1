package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the parking detail call, holding the payload privately and exposing it
 * through getData and setData.
 */
public class MtopTaobaoTaojieParkingGetParkingDetailResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetParkingDetailResponseData data;

	/**
	 * Returns the parking-detail payload as its concrete type, or null before setData has been
	 * called.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetParkingDetailResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetParkingDetailResponseData data) {
        this.data = data;
    }
}
