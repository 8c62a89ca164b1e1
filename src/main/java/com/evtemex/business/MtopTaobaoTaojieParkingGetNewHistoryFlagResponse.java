package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the new-history flag call, keeping its payload privately behind getData and
 * setData.
 */
public class MtopTaobaoTaojieParkingGetNewHistoryFlagResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data;

	/**
	 * Returns the new-history flag payload with its concrete type; it is null until setData runs.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data) {
        this.data = data;
    }
}
