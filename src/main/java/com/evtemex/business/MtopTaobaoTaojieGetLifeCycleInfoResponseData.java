/*
 * Life-cycle payload: a LifeCircleUserInfo plus a success flag, false unless the response sets it.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.LifeCircleUserInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetLifeCycleInfoResponseData implements IMTOPDataObject{
	public LifeCircleUserInfo data;
	public boolean success;
}
