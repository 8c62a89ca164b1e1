/*
 * Body of the scan-code response, combining a success flag with the errno/errmsg and
 * respCode/respMsg result fields, the isScaned string and a UserQueueInfo list.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UserQueueInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueScanEWCodeResponseData implements IMTOPDataObject{

	public int errno;
	public String respMsg;
	public String isScaned;
	public String errmsg;
	public String respCode;
	public ArrayList<UserQueueInfo> userQueue;
	public boolean success;
	
}
