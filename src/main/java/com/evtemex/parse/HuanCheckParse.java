/*
 * Copies the "message" string from the response's "data" object into a new HuanCheckBean. When
 * GetSubNode returns null, the bean is returned with message unset.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.HuanCheckBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class HuanCheckParse implements IParser {
	@Override
	public Object parse(Context mContext, CXJsonNode jsonRoot)
			throws JSONException, ServerCustomException, MyException {
		HuanCheckBean huanCheckBean = new HuanCheckBean();
		CXJsonNode dataNode = jsonRoot.GetSubNode("data");
		if (dataNode != null) {
			huanCheckBean.message = dataNode.GetString("message");
		}
		return huanCheckBean;
	}
}
