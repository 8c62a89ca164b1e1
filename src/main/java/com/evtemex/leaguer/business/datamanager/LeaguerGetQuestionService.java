/*
 * Fetches the security question for a member card: queryQuestion wraps the card instance id in a
 * LeaguerGetQuestionRequest, sends it to the card-instance info endpoint and parses the reply into
 * LeaguerGetQuestionResponse, whose model carries the question, answer, template id and its own
 * success and error fields.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 请求服务端密保问题
 */
public class LeaguerGetQuestionService {
	/**
	 * The argument is sent under the field name cardNo, because the request constructor copies it
	 * there.
	 */
	public static void queryQuestion(String cardInstanceId, CallBack callBack) {
		final LeaguerGetQuestionRequest request = new LeaguerGetQuestionRequest(cardInstanceId);
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_cardinstance_getActivityInfo, request, callBack, LeaguerGetQuestionResponse.class);
	}

	/**
	 * 内部类，接口请求参数
	 */
	public static class LeaguerGetQuestionRequest extends RequestParameter {
		public String cardNo;

		public LeaguerGetQuestionRequest(String cardNo) {
			this.cardNo = cardNo;
		}
	}

	/**
	 * 接口请求回来的数据对象
	 */
	public static class LeaguerGetQuestionResponse implements Keep,Serializable{
		public LeaguerGetQuestionResponseData model;
	}

	/**
	 * 接口请求回来的数据对象
	 */
	public static class LeaguerGetQuestionResponseData implements Keep,Serializable{
		public long mallId;
		public String question;
		public String answer;
		public String templateId;
		/**
		 * Error details travel inside the model itself, next to success, rather than only in the
		 * outer reply wrapper.
		 */
		public String errCode;
		public String errMsg;
		public boolean success;
	}
}
