/*
 * Pay result: a sign string plus canPay and success flags, both false by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopOrderDoPayResponseData implements IMTOPDataObject {
	public String signStr = null;
	public boolean canPay = false;
	public boolean success = false;
}
