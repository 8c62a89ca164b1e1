/*
 * Holds the courier number and name, tracking number and freight that the user enters.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.tools.StringUtil;

public class ExpressRequestBean
{
	public String expresscompanyno;//连锁的ID
	public String expresscompanyname;
	public String expressnumber;//快递单号
	public String freight;//运费
	
	public boolean isValid()
	{
	    // Valid only when both the company number and the tracking number are non-blank; the name
	    // and freight are not checked.
	    return (!StringUtil.isBlank(expresscompanyno)&&!StringUtil.isBlank(expressnumber));
	}
}
