/*
 * Response fields: a message and code, plus a separate error number and error message.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class RequestQueueMessageInfo implements Keep, Serializable {
	public String respMsg;
	public int respCode;
	public int errno;
	public String errmsg;
}
