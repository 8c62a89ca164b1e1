/*
 * Payload of the charge-rule response: the rule details in model, and a success flag that is false
 * unless set.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkingChargeRuleInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetChargeRuleResponseData implements IMTOPDataObject {
	
	public ParkingChargeRuleInfo model;
	public boolean success;
	
}
