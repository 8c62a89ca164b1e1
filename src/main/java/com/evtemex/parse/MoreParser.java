/*
 * Fills a new AccountBean from an account response in three steps: status fields from the top
 * level, profile fields from data.user, and the pay-password flag from data.indexinfo.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AccountBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

/**
 * 功能描述：账户信息解析
 *
 */
public class MoreParser implements IParser {
	/**
	 * The field has the same name as its type. Inside parse, the simple name AccountBean resolves
	 * to this field, because Java prefers a variable over a type.
	 */
	AccountBean AccountBean;

	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		AccountBean = new AccountBean();
		AccountBean.setIsSuccessful(cxJsonNode.GetString("isSuccessful"));
		AccountBean.setStatusCode(cxJsonNode.GetInt("statusCode"));
		AccountBean.setDescription(cxJsonNode.GetString("description"));
		AccountBean.setUserId(cxJsonNode.GetString("userId"));

		// 用户信息
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		CXJsonNode userObj = dataNode.GetSubNode("user");
		// The JSON key "class" is stored through setAcclass.
		AccountBean.setAcclass(userObj.GetString("class"));
		AccountBean.setSetpassword(userObj.GetBoolean("setpassword"));
		AccountBean.setCoin(userObj.GetString("coin"));
		AccountBean.setMoney(userObj.GetString("money"));
		AccountBean.setName(userObj.GetString("name"));
		AccountBean.setPoint(userObj.GetString("point"));
		AccountBean.setPushid(userObj.GetString("pushid"));
		AccountBean.setPointfrozen(userObj.GetString("pointfrozen"));

		// Only this read is guarded. If it throws, the trace is printed, the external token stays
		// unset, and parsing goes on to indexinfo.
		try {
			AccountBean.setExtern_token(userObj.GetString("accesstoken"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CXJsonNode indexinfoObj = dataNode.GetSubNode("indexinfo");
		AccountBean.setSetpaypassword(indexinfoObj.GetBoolean("setpaypassword"));

		return AccountBean;
	}
}
