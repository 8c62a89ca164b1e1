/*
 * Carries only a success flag, which is false by default.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ReportCommentResult implements Keep, Serializable {
	public boolean success;
}
