/*
 * Typed response for the discount-rule call, holding its payload in a private field behind getData
 * and setData.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData data;
	/**
	 * Returns the discount-rule payload with its concrete type instead of the base type, or null
	 * before setData.
	 */
	@Override
	public MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData data) {
        this.data = data;
    }

}
