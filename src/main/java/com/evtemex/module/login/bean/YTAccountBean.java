package com.evtemex.module.login.bean;

import com.evtemex.tools.StringUtil;

/**
 * The signed-in user as the passport login builds it: token and user id, guid, VIP flag and the
 * third-party partner it came through.
 */
public class YTAccountBean implements IAccountInfo {
	private String openId;
	private String token;
	private boolean evtemexVIP;
	private String partnerOpenId;
	private String partnerType;
	private String guid;
	private String userId;

	/**
	 * Valid once both the token and the user id are known.
	 */
	public boolean isInfoValid() {
		return !StringUtil.isBlank(token) && !StringUtil.isBlank(userId);
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isEvtemexVIP() {
		return evtemexVIP;
	}

	public void setEvtemexVIP(boolean evtemexVIP) {
		this.evtemexVIP = evtemexVIP;
	}

	public String getPartnerOpenId() {
		return partnerOpenId;
	}

	public void setPartnerOpenId(String partnerOpenId) {
		this.partnerOpenId = partnerOpenId;
	}

	public String getPartnerType() {
		return partnerType;
	}

	public void setPartnerType(String partnerType) {
		this.partnerType = partnerType;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
