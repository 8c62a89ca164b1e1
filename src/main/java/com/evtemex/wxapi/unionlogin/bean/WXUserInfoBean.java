package com.evtemex.wxapi.unionlogin.bean;

import org.json.JSONObject;

/**
 * 微信用户信息：the WeChat user as WeChat's user info API gives it.
 */
public class WXUserInfoBean {
	private String openid;
	private String unionid;
	private String nickname;

	/**
	 * Reads the user info API's JSON answer.
	 */
	public static WXUserInfoBean fromJson(JSONObject json) {
		WXUserInfoBean bean = new WXUserInfoBean();
		bean.openid = json.optString("openid", null);
		bean.unionid = json.optString("unionid", null);
		bean.nickname = json.optString("nickname", null);
		return bean;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public String getNickname() {
		return nickname;
	}
}
