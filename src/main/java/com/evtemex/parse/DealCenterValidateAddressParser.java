/*
 * Extracts the allowed pay modes and the pay mode code from data.paymodecode into a
 * DealCenterPayMothedBean, keeping both values as strings.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.DealCenterPayMothedBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class DealCenterValidateAddressParser implements IParser {
	private CXJsonNode jsonData;
	private CXJsonNode jsonPaymothed;
	private DealCenterPayMothedBean dcPayBean;
	
	@Override
	public Object parse(Context mContext, CXJsonNode data)
			throws JSONException, ServerCustomException, MyException {
		jsonData = data.GetSubNode("data");
		// The values sit in an object that is itself named paymodecode inside data, so the code's
		// full path is data.paymodecode.paymodecode.
		jsonPaymothed = jsonData.GetSubNode("paymodecode");
		dcPayBean = new DealCenterPayMothedBean();
		dcPayBean.allowedmodes = jsonPaymothed.GetString("allowedmodes");
		dcPayBean.paymodecode = jsonPaymothed.GetString("paymodecode");
		return dcPayBean;
	}

}
