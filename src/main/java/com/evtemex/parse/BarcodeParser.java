/*
 * Builds a ResultBean from a barcode response. itemcode is taken from the data sub-node, and the
 * status fields isSuccessful, statusCode, description and userId are taken from the root.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ResultBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class BarcodeParser implements IParser {
	
	private ResultBean resultBean;
	
	@Override
	public Object parse(Context ctx, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		resultBean = new ResultBean();
		
		CXJsonNode barcodeNode = data.GetSubNode("data");
		
		resultBean.setItemcode(barcodeNode.GetString("itemcode"));
		// Only itemcode comes from data; these four lines read the root node. statusCode is read
		// as an int here.
		resultBean.setIsSuccessful(data.GetString("isSuccessful"));
		resultBean.setStatusCode(data.GetInt("statusCode"));
		resultBean.setDescription(data.GetString("description"));
		resultBean.setUserID(data.GetString("userId"));
		
		return resultBean;
	}

}
