/*
 * Deletes the coupons tied to one auth code: the code is wrapped in a Request and sent to the
 * coupon-delete endpoint, and the result reaches the caller only through the CallBack, with the
 * empty Response class as the parse target.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 删除优惠券，调用 deletecouponList4app 接口
 */
public class DeleteCouponService {

	/**
	 * 删除优惠券
	 * @param authCode
	 * @param callBack
	 */
	public static void deleteCoupon(String authCode, CallBack callBack) {
		final Request request = new Request(authCode);
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_deletecouponList4app, request, callBack, Response.class);
	}

	/**
	 * 请求参数
	 */
	public static class Request extends RequestParameter {
		/**
		 * The constructor stores the value without any check, so a null or empty auth code is
		 * passed on exactly as given.
		 */
		public String authCode;
		public Request(String authCode) {
			this.authCode = authCode;
		}
	}

	/**
	 * 请求返回的参数
	 */
	public static class Response implements Keep,Serializable{

	}
}
