/*
 * Full request object for the feedback save call, with both flags off. Besides the API name and
 * version, it carries device and client details, product and user identity, and the complaint's
 * source, subject and description. String fields default to null and numbers to 0, except
 * validStatus, which starts at 1; isJailbreak starts false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoKeludeApsFeedbackSaveRequest implements IMTOPDataObject {
	// API名字
	public String API_NAME = "mtop.taobao.kelude.aps.feedback.save";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	// 联网方式
	public String networkType = null;
	// 操作系统
	public String osVersion = null;
	// 浏览器版本
	public String browserVersion = null;
	// 用户的UA
	public String userAgent = null;
	public String subject = null;
	// 设备型号
	public String deviceModel = null;
	// 浏览器类型
	public String browserType = null;
	// 反馈页url
	public String refererUrl = null;
	// 操作系统
	public long osType = 0;
	// 设备分辨率
	public String resolution = null;
	// 当前版本
	public String productVersion = null;
	// 客户端ip地址
	public String ip = null;
	public long productId = 0;
	// 产品类型
	public long productType = 0;
	// 数据有效性
	public long validStatus = 1;
	// 用户昵称
	public String tbNickname = null;
	// 投诉来源
	public String source = null;
	// 投诉内容
	public String description = null;
	// 是否越狱
	public boolean isJailbreak = false;
	// 用户Id
	public long tbUserId = 0;

	/**
	 * fileList and cfs are typed Object, so any value can be assigned to them.
	 */
	public Object fileList;

	public Object cfs;
}
