/*
 * Copies the root-level isSuccessful, statusCode, description and userId of an address-delete
 * response into a new AddressDeleteBean.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AddressDeleteBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class AddressDeleteParse implements IParser {

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		// Despite its name, this local holds an AddressDeleteBean.
		AddressDeleteBean AddressEditBean = new AddressDeleteBean();
		// isSuccessful is read as a boolean here, while AddressEditParse reads the same key as a
		// string.
		AddressEditBean.isSuccessful = cxJsonNode.GetBoolean("isSuccessful");
		AddressEditBean.statusCode = cxJsonNode.GetString("statusCode");
		AddressEditBean.description = cxJsonNode.GetString("description");
		AddressEditBean.userId = cxJsonNode.GetString("userId");

		return AddressEditBean;
	}

}
