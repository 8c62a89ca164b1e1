/*
 * Maps a login response into one AlipayLoginBean. userId comes from the root, and message comes
 * from data. The address, user and indexinfo objects under data are copied field by field as
 * strings. Each sub-node is kept in a package-visible field, so after a parse these fields still
 * point at that response's nodes.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AlipayLoginBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

public class AlipayLoginParser implements IParser {
	private AlipayLoginBean aliapyBean;
	CXJsonNode jsonAddress;
	CXJsonNode jsonData;
	CXJsonNode jsonIndexInfo;
	CXJsonNode jsonUser;
	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		aliapyBean = new AlipayLoginBean();
		// userId is read from the root node rather than from data, the same place BarcodeParser
		// reads it from.
		aliapyBean.userId = data.GetString("userId");
		jsonData = data.GetSubNode("data");
		aliapyBean.message = jsonData.GetString("message");
		jsonAddress = jsonData.GetSubNode("address");
		aliapyBean.alipay_name = jsonAddress.GetString("name");
		aliapyBean.mobile = jsonAddress.GetString("mobile");
		jsonUser = jsonData.GetSubNode("user");
		// The JSON key "class" goes into a field spelled classs, because class is a reserved word
		// in Java.
		aliapyBean.classs = jsonUser.GetString("class");
		aliapyBean.coin = jsonUser.GetString("coin");
		aliapyBean.money = jsonUser.GetString("money");
		aliapyBean.name = jsonUser.GetString("name");
		aliapyBean.point = jsonUser.GetString("point");
		aliapyBean.pointfrozen = jsonUser.GetString("pointfrozen");
		jsonIndexInfo = jsonData.GetSubNode("indexinfo");
		// The indexinfo counts stay strings here, so any arithmetic on them needs its own
		// conversion.
		aliapyBean.addresscount = jsonIndexInfo.GetString("addresscount");
		aliapyBean.favcount = jsonIndexInfo.GetString("favcount");
		aliapyBean.onroadcount = jsonIndexInfo.GetString("onroadcount");
		aliapyBean.promotioncount = jsonIndexInfo.GetString("promotioncount");
		aliapyBean.waybillcount = jsonIndexInfo.GetString("waybillcount");
		return aliapyBean;
	}

}
