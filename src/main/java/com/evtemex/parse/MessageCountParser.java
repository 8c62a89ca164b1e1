/*
 * Returns the response's top-level "data" value, read as a string, without parsing or checking it
 * any further.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class MessageCountParser extends BaseParse {

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {

		String data = cxJsonNode.GetString("data");

		return data;
	}
}
