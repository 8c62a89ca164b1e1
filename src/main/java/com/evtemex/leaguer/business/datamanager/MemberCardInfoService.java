/*
 * Fetches a member's card information for one mall: the caller fills a MemberCardInfoDataRequest
 * with mallId and passes it with the class to parse into, such as MemberCardInfoData, whose model
 * is a LeaguerMemberInfo.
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
 * 根据mallid获取卡片信息
 */
public class MemberCardInfoService {


	/**
	 * 根据mallid获取卡片信息
	 * @param request
	 * @param response
	 * @param callback
	 */
	public static void queryMemberCardInfo(RequestParameter request, final Class response, CallBack callback) {

		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_memberCardInfo, request, callback,response);

	}

	/**
	 * 接口请求参数
	 */
	public static class MemberCardInfoDataRequest extends RequestParameter {

		/**
		 * Defaults to 0, so a request whose mallId is left unset carries mall id 0.
		 */
		public long mallId = 0;
	}

	/**
	 * 接口返回参数
	 */
	public static class MemberCardInfoData implements Keep,Serializable{

		public LeaguerMemberInfo model;
	}

	public static class MemberLeverPair implements Keep, Serializable {
		public int key;
		public String value;
		public String des;
		public String logoUrl;
	}


}
