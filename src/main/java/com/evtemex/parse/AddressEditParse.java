/*
 * Copies the root-level isSuccessful, statusCode, description and userId of an address-edit
 * response into a new AddressEditBean, along with the addressid found under data.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AddressEditBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class AddressEditParse implements IParser {

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		AddressEditBean addressEditBean = new AddressEditBean();
		// isSuccessful is taken as a string here, so callers compare text rather than a boolean.
		addressEditBean.isSuccessful = cxJsonNode.GetString("isSuccessful");
		addressEditBean.statusCode = cxJsonNode.GetString("statusCode");
		addressEditBean.description = cxJsonNode.GetString("description");
		addressEditBean.userId = cxJsonNode.GetString("userId");
		// addressid is the only value read from the data node; all others come from the root.
		addressEditBean.addressid = cxJsonNode.GetSubNode("data").GetString(
				"addressid");

		return addressEditBean;
	}

}
