/*
 * Reads the root-level statusCode and description of an add-to-favourites response into a new
 * FavouriteBean; no data node is read.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.FavouriteBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

/**
 * 添加收藏
 *
 */
public class AddFavouriteParser extends BaseParse{
	/**
	 * Reassigned on every parse, so it always refers to the most recent result.
	 */
	private FavouriteBean favouriteBean;
	private CXJsonNode json;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
    	favouriteBean = new FavouriteBean();
    	favouriteBean.setStatusCode(cxJsonNode.GetString("statusCode"));    	
    	favouriteBean.setDescription(cxJsonNode.GetString("description"));
    	
		return favouriteBean;
	}
}
