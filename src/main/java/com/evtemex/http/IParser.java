/*
 * Contract for turning a JSON node into a result; SingleDataRequestTask creates implementations by
 * reflection, so each needs an accessible no-arg constructor.
 */
package com.evtemex.http;

import android.content.Context;

import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public interface IParser {
	Object parse(Context context,CXJsonNode jsonNode) throws JSONException,ServerCustomException, MyException;
}
