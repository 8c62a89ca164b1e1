/*
 * Builds an UpVersion from the "data" object of a version-check reply by copying the result code,
 * message and update URL. The object is returned and also kept in the public ver field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.UpVersion;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class VersionParse extends BaseParse {

	private CXJsonNode dataNode;
	public UpVersion ver;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonData)
			throws JSONException, ServerCustomException, MyException {
		ver = new UpVersion();
		this.dataNode = jsonData.GetSubNode("data");
		ver.result = dataNode.GetInt("result");
		ver.mess = dataNode.GetString("message");
		ver.updateurl = dataNode.GetString("updateUrl");
		return ver;
	}

}
