package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Public-field request to delete a feed, identified only by its id.
 */
public class DeleteFeedParam implements Keep,Serializable {
	public long feedId;

}
