/*
 * Result holder whose message fields start null and whose success flag starts false; it also has a
 * list of instance ids.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ReceiveModelInfo implements Keep, Serializable {
	public List<Long> instanceId;
	public String errorMsg = null;
	public String notice = null;
	public boolean success = false;
}
