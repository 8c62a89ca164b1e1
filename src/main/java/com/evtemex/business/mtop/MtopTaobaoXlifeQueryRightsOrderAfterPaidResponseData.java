/*
 * Holds the QueryRightsOrderAfterPaidInfo payload of the after-paid rights query in model.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.QueryRightsOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsOrderAfterPaidResponseData implements IMTOPDataObject {
	public QueryRightsOrderAfterPaidInfo model;
}
