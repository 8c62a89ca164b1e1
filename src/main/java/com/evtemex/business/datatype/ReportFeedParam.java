/*
 * Report values: an integer product type and id, plus source, subject and description texts.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ReportFeedParam implements Keep, Serializable {
	public int productType;
	public int productId;
	public String source;
	public String subject;
	public String description;
}
