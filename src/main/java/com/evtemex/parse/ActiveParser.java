/*
 * Reads data.active.unique and writes it onto the object from ActiveBean.getInstance, then returns
 * that object.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActiveBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class ActiveParser implements IParser {

	@Override
	public Object parse(Context mContext, CXJsonNode jsonNode)
			throws JSONException, ServerCustomException, MyException {

		 String unique = jsonNode.GetSubNode("data").GetSubNode("active").GetString("unique");

		 // The value goes onto the object returned by getInstance rather than a new bean, so any
		 // holder of that object sees the updated unique.
		 ActiveBean activeBean = ActiveBean.getInstance();
		activeBean.unique = unique;
		
		return activeBean;
	}

}
