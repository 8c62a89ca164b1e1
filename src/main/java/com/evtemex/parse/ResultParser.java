/*
 * Reads only the top-level isSuccessful, statusCode, description and userId fields into a new
 * ResultBean and returns it; nothing under data is read.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ResultBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class ResultParser implements IParser
{
    /**
     * Replaced by a fresh bean on each parse call, so a bean returned earlier is not changed by a
     * later parse.
     */
    private ResultBean resultBean;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        resultBean = new ResultBean();
        resultBean.setIsSuccessful(cxJsonNode.GetString("isSuccessful"));
        resultBean.setStatusCode(cxJsonNode.GetInt("statusCode"));
        resultBean.setDescription(cxJsonNode.GetString("description"));
        resultBean.setUserID(cxJsonNode.GetString("userId"));
        return resultBean;
    }
}
