/*
 * Turns a scheme URL into a JumpURI carrying its scheme, a jump type taken from the host (or
 * authority) and its UTF-8 decoded query parameters. It also copies selected parameters of such a
 * URL onto a DealCenterSubmitBean. A failed parse, or a result that reports no jump type, yields
 * null, and a null JumpURI yields a null bean.
 */
package com.evtemex.html5.utils;

import com.evtemex.bean.DealCenterSubmitBean;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class SchemeParser {

	private static String TAG = "SchemeParser";

	public static JumpURI parseJumpParams(String url) {
		JumpURI uriReturn = null;
		try {
			URI uri = new URI(StringUtil.nullToEmpty(url));
			String protocol = uri.getScheme();
			String jumpType = uri.getHost();
			if (jumpType == null)
				jumpType = uri.getAuthority();

			List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			uriReturn = new JumpURI(jumpType, params);
			if (uriReturn.getJumpType() != null)
				uriReturn.setScheme(protocol);
			else
				uriReturn = null;
		} catch (Exception e) {
			if (e != null)
				TransfersLog.e(TAG, e);
			uriReturn = null;
		}
		return uriReturn;
	}

	public static DealCenterSubmitBean parse2SubmitBean(String url) {
		JumpURI ju = parseJumpParams(url);
		return parse2SubmitBean(ju);
	}

	/**
	 * Copies only the keys present, renaming orderId to ordernumber and creditPeriodTip to
	 * promptMsg. Absent keys leave the bean's defaults. A non-numeric payModeCode is logged and
	 * leaves paymodecode unchanged, while "payModeCode=3" sets it to 3.
	 */
	public static DealCenterSubmitBean parse2SubmitBean(JumpURI jumpURI) {

		DealCenterSubmitBean dcSubmitBean;
		if (jumpURI == null) {
			YTLog.e("not support type");
			dcSubmitBean = null;
		} else {
			dcSubmitBean = new DealCenterSubmitBean();

			{
				HashMap<String, String> paramMap = jumpURI.getParamMap();
				if (paramMap.containsKey("amount")) {
					dcSubmitBean.amount = paramMap.get("amount");
				}

				if (paramMap.containsKey("orderId")) {
					dcSubmitBean.ordernumber = paramMap.get("orderId");
				}

				if (paramMap.containsKey("payModeCode")) {
					try {
						dcSubmitBean.paymodecode = Integer.parseInt(paramMap
								.get("payModeCode"));
					} catch (Exception e) {
						TransfersLog.e(e);
					}
				}

				if (paramMap.containsKey("payTypeName")) {
					dcSubmitBean.paytypeName = paramMap.get("payTypeName");
				}

				if (paramMap.containsKey("creditPeriodTip")) {
					dcSubmitBean.promptMsg = paramMap.get("creditPeriodTip");
				}

				if (paramMap.containsKey("isShowPayBtn")) {
				}
			}
		}
		return dcSubmitBean;
	}
}
