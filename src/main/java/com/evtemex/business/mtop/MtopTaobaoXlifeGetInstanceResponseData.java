/*
 * Holds the RightsDetailInfo payload of an MTOP response in its public model field.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.RightsDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetInstanceResponseData implements IMTOPDataObject {
	public RightsDetailInfo model;
}
