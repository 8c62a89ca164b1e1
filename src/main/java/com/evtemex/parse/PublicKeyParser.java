/*
 * Copies the appkey and secretkey strings from data.app_data into a new AppkeyBean, passing any
 * JSONException from these reads to the caller.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AppkeyBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class PublicKeyParser implements IParser {

	@Override
	public Object parse(Context mContext, CXJsonNode jsonNode)
			throws JSONException, ServerCustomException, MyException {
		CXJsonNode data = jsonNode.GetSubNode("data");
		AppkeyBean appkeyBean = new AppkeyBean();
		// Both keys sit one level below data.
		CXJsonNode datavalue = data.GetSubNode("app_data");
		appkeyBean.appkey = datavalue.GetString("appkey");
		appkeyBean.secretkey = datavalue.GetString("secretkey");
		return appkeyBean;
	}

}
