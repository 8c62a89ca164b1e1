/*
 * Copies statusCode and description from the root of a feedback response into a FavouriteBean and
 * returns it.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.FavouriteBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class FeedbackParse implements IParser {

	/**
	 * The bean is created once per parser instance, so repeated parse calls overwrite and return
	 * the same object.
	 */
	FavouriteBean favouriteBean = new FavouriteBean();

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException, ServerCustomException, MyException {
		// statusCode is read as a string here, while BarcodeParser reads the same key as an int.
		favouriteBean.setStatusCode(data.GetString("statusCode"));// 状态码
		favouriteBean.setDescription(data.GetString("description"));// 描述
		return favouriteBean;
	}

}
