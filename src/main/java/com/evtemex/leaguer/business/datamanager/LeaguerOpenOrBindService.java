/*
 * Opens or binds a member card for a mall after phone verification: openOrBindCard maps its
 * authCode and phone arguments onto the request's verifyCode and phoneNo fields, sends them to the
 * open-and-bind endpoint and parses the reply into OpenOrBindResponse, whose model reports
 * success, error details, a member gift link and the resulting member info.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;
import com.evtemex.leaguer.model.LeaguerMemberInfo;

import java.io.Serializable;

/**
 * 绑定or开通卡片
 */
public class LeaguerOpenOrBindService {
	public static void openOrBindCard(long mallId, String authCode, String phone, CallBack callBack) {
		final OpenOrBindRequest request = new OpenOrBindRequest(mallId, authCode, phone);
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_openAndBindCard, request, callBack, OpenOrBindResponse.class);
	}

	/**
	 * 内部类，接口请求参数
	 */
	public static class OpenOrBindRequest extends RequestParameter {
		public long mallId = 0;
		/**
		 * 渠道
		 */
		public String channel = "";

		public String verifyCode;
		public String phoneNo;

		public OpenOrBindRequest(long mallId, String authCode, String phone) {
			this.mallId = mallId;
			this.verifyCode = authCode;
			this.phoneNo = phone;
		}
	}

	/**
	 * 接口请求回来的数据对象
	 */
	public static class OpenOrBindResponse implements Keep,Serializable{
		public OpenOrBindResponseData model;
	}

	/**
	 * 接口请求回来的数据对象
	 */
	public static class OpenOrBindResponseData implements Keep,Serializable{
		public boolean success;
		public int errcode;
		public String msg;
		public String errMsg;
		/** 会员礼包链接 */
		public String memberGiftLink;
		public boolean displayMemberGift;
		public LeaguerMemberInfo memberInfo;
	}
}
