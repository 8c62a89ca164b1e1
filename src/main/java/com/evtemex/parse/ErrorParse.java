/*
 * Pulls the message string from the response's data node, stores it in the public errorMessage
 * field and returns it as the parse result.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class ErrorParse implements IParser {
	private CXJsonNode jsonArray;
	public String errorMessage="";

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		// Despite its name, jsonArray holds the data object here, not an array.
		jsonArray = data.GetSubNode("data");
		errorMessage=jsonArray.GetString("message");
		return errorMessage;
	}

}
