/*
 * Public-field result of creating a feed: a success flag, error code and message, the new feed id
 * and the created FreshThingsInfo. Two String constants give error-code values.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CreateFeedResult implements Keep,Serializable {
	
	public boolean success;
	
	public String errorCode;
	
	public String message;
	//创建的feedId
	public long feedId;
	
	public FreshThingsInfo freshThing;

	/**认证用户不允许发feed*/
	public final static String NOT_TALENT = "NOT_TALENT";

	public final static String NOT_IllGEL = "CHECK_TEXT_FAILED";

}
