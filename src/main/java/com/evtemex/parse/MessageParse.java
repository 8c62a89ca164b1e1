/*
 * Walks the "data" array and stores each element's content and id into public fields. Every pass
 * overwrites them, so after parse only the last element's values remain.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class MessageParse extends BaseParse {

	public String content = "";
	public int id;
	private CXJsonNode json;
	private CXJsonNode dataNode;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		json = cxJsonNode.getArray("data");

		for (int i = 0; i < json.GetArrayLength(); i++) {
			dataNode = json.GetSubNode(i);

			content = dataNode.GetString("content");
			id = dataNode.GetInt("id");
		}
		// Callers get the result through the public fields, not through the return value.
		return null;
	}
}
