/*
 * Result of a feed report; adds a public success flag to BaseResult.
 */
package com.evtemex.business;

import com.evtemex.net.result.BaseResult;

public class ReportFeedResult extends BaseResult
{
	//动态举报返回数据
	public boolean success;
}
