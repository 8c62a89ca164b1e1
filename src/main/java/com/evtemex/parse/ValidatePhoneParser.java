/*
 * Returns the message string found under data in a phone validation response, and also keeps it in
 * the public message field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class ValidatePhoneParser implements IParser {
	private CXJsonNode jsonData;
	/**
	 * Starts empty and holds the message from the most recent parse.
	 */
	public String message= "";
	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
	
		jsonData= cxJsonNode.GetSubNode("data");
		message =jsonData.GetString("message");
        return message;
	}

	
}
