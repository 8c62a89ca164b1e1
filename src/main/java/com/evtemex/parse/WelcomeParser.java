/*
 * Reads only the "uid" string from the reply's "data" object into a new WelcomeBean. The bean is
 * returned and also left in the public welcomeBean field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.WelcomeBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class WelcomeParser extends BaseParse {

	public WelcomeBean welcomeBean;
	// 数据节点
	private CXJsonNode dataNode;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonData)
			throws JSONException, ServerCustomException, MyException {
		welcomeBean = new WelcomeBean();
		dataNode = jsonData.GetSubNode("data");
		welcomeBean.wel_uid = dataNode.GetString("uid");
		return welcomeBean;
	}

}
