/*
 * Typed response for the charge-rule call, which keeps its payload in one private field and hands
 * it out through getData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetChargeRuleResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetChargeRuleResponseData data;
	/**
	 * Narrows the base getData to the charge-rule payload type; it returns null until setData has
	 * been called.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetChargeRuleResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieParkingGetChargeRuleResponseData data) {
        this.data = data;
    }

}
