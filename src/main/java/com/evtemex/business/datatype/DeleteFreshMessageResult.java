package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Public-field result of deleting a fresh message: an int result code and a success flag.
 */
public class DeleteFreshMessageResult implements Keep, Serializable {
	public int result;
	public boolean success;
}
