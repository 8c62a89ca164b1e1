/*
 * Builds a RegPhone1Bean from the top-level response fields (isSuccessful as text, statusCode as
 * an int, description and userId) plus the message string inside the nested data node, and returns
 * that bean.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.RegPhone1Bean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class RegPhone1Parse implements IParser
{
    RegPhone1Bean regPhone1Bean;

    @Override
    public Object parse(Context mContext, CXJsonNode cxJsonNode) throws JSONException, ServerCustomException,
            MyException
    {
        regPhone1Bean = new RegPhone1Bean();
        regPhone1Bean.setIsSuccessful(cxJsonNode.GetString("isSuccessful"));
        regPhone1Bean.setStatusCode(cxJsonNode.GetInt("statusCode"));
        regPhone1Bean.setDescription(cxJsonNode.GetString("description"));
        regPhone1Bean.setUserid(cxJsonNode.GetString("userId"));
        // message sits one level deeper than the other values, under data, so it is read from this
        // sub-node.
        CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
        regPhone1Bean.setMessage(dataNode.GetString("message"));
        return regPhone1Bean;
    }

}
