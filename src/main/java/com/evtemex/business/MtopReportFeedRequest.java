/*
 * Reports a feed through the same API name as MtopTaobaoKeludeApsFeedbackSaveRequest, but with a
 * smaller field set: both flags off, int product id and type, and source, description and subject
 * strings.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopReportFeedRequest implements IMTOPDataObject {
	// API名字
	public String API_NAME = "mtop.taobao.kelude.aps.feedback.save";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public int productId;
	public int productType;
	public String source;// 投诉来源
	public String description;// 投诉内容
	public String subject;
}
