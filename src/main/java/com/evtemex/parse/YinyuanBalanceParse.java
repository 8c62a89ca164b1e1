/*
 * Turns one page of a balance-record reply into a YinyuanBalanceBean. The paging counts are copied
 * as strings from "data", and each element of its "mycoins" array becomes a MycoinsListBean
 * appended in array order. No state is kept in fields, so each call returns a fresh bean.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.YinyuanBalanceBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class YinyuanBalanceParse implements IParser {

	@Override
	public Object parse(Context context, CXJsonNode jsonData)
			throws JSONException, ServerCustomException, MyException {
		YinyuanBalanceBean bean = new YinyuanBalanceBean();

		CXJsonNode data =jsonData.GetSubNode("data");
		
		bean.page_count = data.GetString("page_count");
		bean.current_page = data.GetString("current_page");
		bean.record_count  = data.GetString("record_count");
		// The list is created before the loop, so an empty "mycoins" array gives an empty list
		// rather than null.
		bean.MycoinsListBean  = new ArrayList<YinyuanBalanceBean.MycoinsListBean>();
		
		CXJsonNode arrayNode = data.getArray("mycoins");
		
		for (int i = 0; i < arrayNode.GetArrayLength(); i++) {
			YinyuanBalanceBean.MycoinsListBean shopBean =new YinyuanBalanceBean.MycoinsListBean();
			CXJsonNode tempNode = arrayNode.GetSubNode(i);
			shopBean.date=tempNode.GetString("date");
			shopBean.typename=tempNode.GetString("typename");
			shopBean.from=tempNode.GetString("from");
			shopBean.userful=tempNode.GetString("userful");
			shopBean.income=tempNode.GetString("income");
			shopBean.orderid=tempNode.GetString("orderid");
			bean.MycoinsListBean.add(shopBean);
		}
		return bean;
	}
}
