/*
 * Response wrapper whose getData override returns the checkParking payload type; the field is null
 * until setData is called.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingCheckParkingResponse extends BaseOutDo {

    private MtopTaobaoTaojieParkingCheckParkingResponseData data;

    @Override
    public MtopTaobaoTaojieParkingCheckParkingResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkingCheckParkingResponseData data) {
        this.data = data;
    }

}
