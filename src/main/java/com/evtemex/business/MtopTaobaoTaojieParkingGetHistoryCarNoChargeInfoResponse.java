package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the history car-number charge info call; the payload lives in a private field
 * reached through getData and setData.
 */
public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData data;

	/**
	 * Overrides the base getData with the concrete payload type; null is returned until setData
	 * has run.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData data) {
        this.data = data;
    }
}
