/*
 * Payload of the discount-rule response, which holds its result as one plain string.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData implements IMTOPDataObject {
	
	public String result;
	
}
