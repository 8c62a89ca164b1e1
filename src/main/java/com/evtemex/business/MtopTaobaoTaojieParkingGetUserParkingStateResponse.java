package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the parking-state call, whose payload sits in a private field behind getData
 * and setData.
 */
public class MtopTaobaoTaojieParkingGetUserParkingStateResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetUserParkingStateResponseData data;

	/**
	 * Overrides the base getData with the concrete payload type; null until setData is called.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetUserParkingStateResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetUserParkingStateResponseData data) {
        this.data = data;
    }
}
