/*
 * Create-feed result: a success flag with message and error code, plus a feed id and a
 * FreshThingsInfo.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.FreshThingsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCreateFeedResponseData implements IMTOPDataObject {
	public boolean success;
	public String message;
	public String errorCode;
	public long feedId;
	public FreshThingsInfo freshThing;
}
