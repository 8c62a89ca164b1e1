/*
 * Maps gateway server exception names to user-facing messages that embed a gateway error code, and
 * normalizes OAuth token type strings. initHashMap builds the name-to-message map once, on first
 * use, and every later caller of getServerExceptionNameMsg shares it. getExceptionMsg builds each
 * message and is also usable on its own.
 */
package com.evtemex.tools;

import com.evtemex.oauth.GatewayExceptionCode;
import com.evtemex.oauth.OAuthConstants;
import com.evtemex.oauth.OAuthUtils;

import java.util.HashMap;

// 获取网关异常错误信息工具类
public class GatewayUtil {
	/**
	 * volatile so that the double-checked lock in initHashMap hands other threads the map only
	 * after it is fully filled.
	 */
	private static volatile HashMap<String, String> mServerExceptionNameMsg = null;

	private GatewayUtil() {
	}

	public static HashMap<String, String> getServerExceptionNameMsg() {
		initHashMap();
		// Returns the shared instance itself, so a change made by one caller is seen by all later
		// callers.
		return mServerExceptionNameMsg;
	}

	// 初始化类型名to错误信息的map
	private static void initHashMap() {
		if (mServerExceptionNameMsg == null) {
			synchronized (GatewayUtil.class) {
				// The second check inside the lock stops two threads that both saw null from
				// building the map twice.
				if (mServerExceptionNameMsg == null) {
					mServerExceptionNameMsg = new HashMap<String, String>();

					// 没找到服务
					mServerExceptionNameMsg.put(
							OAuthConstants.ERROR_GATEWAY_SERVICE_NOT_FOUND_EXCEPTION_NAME,
							getExceptionMsg(GatewayExceptionCode.L00007
									.toString()));

					// 未处理异常
					mServerExceptionNameMsg
							.put(OAuthConstants.ERROR_GATEWAY_UN_HANDLED_EXCEPTION_NAME,
									getExceptionMsg(GatewayExceptionCode.L00008
											.toString()));

					// 需要重新登录
					mServerExceptionNameMsg
							.put(OAuthConstants.ERROR_GATEWAY_RELOGIN_EXCEPTION_NAME,
									getExceptionMsg(GatewayExceptionCode.L00010
											.toString()));

					// 未授权异常
					mServerExceptionNameMsg
							.put(OAuthConstants.ERROR_GATEWAY_UNAUTH_EXCEPTION_NAME,
									getExceptionMsg(GatewayExceptionCode.L00009
											.toString()));
				}
			}
		}

	}

	/**
	 * 根据异常码获取错误信息
	 */
	public static String getExceptionMsg(String enumStr) {
		// A blank or unrecognized code falls back to L00006, so the message always carries a known
		// code.
		if (StringUtil.isBlank(enumStr)
				|| !GatewayExceptionCode.have(enumStr)) {
			return "\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4\u4e2d\uff08"
					+ GatewayExceptionCode.L00006.toString()
					+ "\uff09";
		}

		return "\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4\u4e2d\uff08"
				+ enumStr
				+ "\uff09";
	}
	
	/**
	 * 获取tokentype授权类型
	 * @param type MAC 或者 Bearer
	 * @return 默认为Bearer 或者 为MAC
	 */
	public static String getTokenType(String type) {
		String tokenTypeStr = "Bearer";
		// Blank input, or any value other than Bearer or MAC, keeps the default Bearer; a match is
		// returned in canonical case, e.g. "mac" gives "MAC".
		if (!OAuthUtils.isBlank(type)) {
			if ("Bearer".equalsIgnoreCase(type)) {
				tokenTypeStr = "Bearer";
			} else if ("MAC".equalsIgnoreCase(type)) {
				tokenTypeStr = "MAC";
			}
		}
		return tokenTypeStr;
	}
}
