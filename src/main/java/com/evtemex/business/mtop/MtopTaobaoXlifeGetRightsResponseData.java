/*
 * Holds the RightsDetailInfo model of getRights, the same payload type the getInstance data uses.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.RightsDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRightsResponseData implements IMTOPDataObject {
	public RightsDetailInfo model;
}
