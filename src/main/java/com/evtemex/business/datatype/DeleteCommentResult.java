package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Public-field result of deleting a comment; success defaults to false.
 */
public class DeleteCommentResult implements Keep,Serializable {

	public boolean success;
}
