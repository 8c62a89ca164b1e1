package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the paged parking-history call, keeping the payload in a private field with
 * getData and setData around it.
 */
public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data;

	/**
	 * Returns the paged-history payload as its concrete type, or null if setData has not been
	 * called.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData getData() {
        return this.data;  
    }

    public void setData(MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data) {
        this.data = data;
    }
}
