/*
 * Body of the user-config-malls response: success, false by default, and a UserConfigMallListInfo
 * payload.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserConfigMallListInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryUserConfigMallsResponseData implements IMTOPDataObject{

	public boolean success = false;
	public UserConfigMallListInfo data;
	
}
