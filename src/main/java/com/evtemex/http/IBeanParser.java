/*
 * Contract for turning a JSON node into a result object, using a Context and an extra object
 * supplied by the caller.
 */
package com.evtemex.http;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public interface IBeanParser {
	Object parse(Context context,CXJsonNode jsonNode, Object object) throws JSONException,ServerCustomException, MyException;
}
