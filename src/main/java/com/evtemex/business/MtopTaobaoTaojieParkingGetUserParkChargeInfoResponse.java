package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Typed response for the user parking-charge call, keeping its payload privately and passing it in
 * and out through setData and getData.
 */
public class MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data;

    /**
     * Returns the parking-charge payload as its concrete type, or null until setData has run.
     */
    @Override
    public MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data) {
        this.data = data;
    }
}
