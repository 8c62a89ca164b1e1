/*
 * Splits a payment parameter string of key=value pairs joined by & into an insertion-ordered map.
 * One double quote is stripped from each end of every value.
 */
package com.evtemex.pay;

import com.evtemex.tools.StringUtil;

import java.util.LinkedHashMap;

public class PayParamUtil {

	private static final String EQULE = "=";

	private static final String AND = "&";
	
	private static final String QUOTATIONMAK="\"";

	/**
	 * 解析支付的签名参数。 最后格式如：orderId=3840&orderAmt=0.1&orderDatetime=20130619000936
	 * 
	 * @param payParams
	 * @return
	 */
	public static LinkedHashMap<String, String> parsePayParams(String payParams) {
		LinkedHashMap<String, String> payParamMap = new LinkedHashMap<String, String>();
		if (!StringUtil.isEmpty(payParams)) {
			String[] params = payParams.split(AND);
			if (params != null) {
				for (String param : params) {
					if (!StringUtil.isEmpty(payParams)) {
						// A pair is kept only if it splits into exactly two parts with a non-empty
						// key. For example, "a=1" is kept, while "a", "a=", "=1" and "a=b=c" are
						// skipped. A repeated key overwrites the earlier value but keeps its first
						// position.
						String[] keyValue = param.split(EQULE);
						if (keyValue != null && keyValue.length == 2
								&& !StringUtil.isEmpty(keyValue[0])) {
							String key = keyValue[0];
							payParamMap.put(key,filerParamValue(keyValue[1]));
						}
					}
				}
			}
		}
		return payParamMap;
	}
	
	/**
	 * 过滤参数两边的引号。
	 * @param value
	 * @return
	 */
	private static String filerParamValue(String value)
	{
		if(!StringUtil.isEmpty(value))
		{	
			if(value.startsWith(QUOTATIONMAK))
			{
				value=value.substring(QUOTATIONMAK.length(), value.length());
			}
			if(value.endsWith(QUOTATIONMAK))
			{
				value=value.substring(0, value.length()-QUOTATIONMAK.length());
			}
		}
		return value;
	}

}
