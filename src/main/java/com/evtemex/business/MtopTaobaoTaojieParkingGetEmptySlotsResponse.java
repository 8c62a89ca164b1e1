package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the empty-slots call, storing its payload privately and exposing it through
 * getData and setData.
 */
public class MtopTaobaoTaojieParkingGetEmptySlotsResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetEmptySlotsResponseData data;

	/**
	 * Returns the empty-slots payload with its concrete type; it stays null until setData assigns
	 * it.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetEmptySlotsResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetEmptySlotsResponseData data) {
        this.data = data;
    }
}
