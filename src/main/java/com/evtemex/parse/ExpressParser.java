/*
 * Builds an ExpressMainBean for shipment tracking. It takes the order id from data, then one
 * ExpressBean per entry in data.expresslist, with company, number, phone and that entry's
 * expresssteps as step/time pairs. A missing or empty expresslist throws MyException, so a
 * returned bean always has at least one shipment. The list of shipments is rebuilt on each call
 * and handed to the main bean at the end.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ExpressBean;
import com.evtemex.bean.ExpressMainBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class ExpressParser implements IParser {
	private ExpressMainBean expressMainBean;
	private ExpressBean expressBean;
	private ArrayList<ExpressBean.ExpressListBean> expressList;
	private ExpressBean.ExpressListBean expressListBean;
	ArrayList<ExpressBean> expressMainList;

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException, ServerCustomException, MyException {
		expressMainList = new ArrayList<ExpressBean>();
		CXJsonNode dataNode = data.GetSubNode("data");
		expressMainBean = new ExpressMainBean();
		expressMainBean.setOrderid(dataNode.GetString("orderid"));
		CXJsonNode topicss = dataNode.getArray("expresslist");
		// The null test comes first, so a missing array throws MyException through short-circuit
		// evaluation instead of calling GetArrayLength on null.
		if (topicss == null || topicss.GetArrayLength() <= 0) {
			throw new MyException("暂无数据");
		} else {
			for (int i = 0; i < topicss.GetArrayLength(); i++) {
				expressBean = new ExpressBean();
				// A fresh step list for each shipment keeps the steps of two parcels separate;
				// steps keep their JSON order.
				expressList = new ArrayList<ExpressBean.ExpressListBean>();
				CXJsonNode subNode = topicss.GetSubNode(i);
				expressBean.setExpresscompany(subNode.GetString("expresscompany"));
				expressBean.setExpressnumber(subNode.GetString("expressnumber"));
				expressBean.setExpressphone(subNode.GetString("expressphone"));
				CXJsonNode topics = subNode.getArray("expresssteps");
				for (int j = 0; j < topics.GetArrayLength(); j++) {
					expressListBean = new ExpressBean.ExpressListBean();
					CXJsonNode subNode1 = topics.GetSubNode(j);
					expressListBean.setStep(subNode1.GetString("step"));
					expressListBean.setSteptime(subNode1.GetString("steptime"));
					expressList.add(expressListBean);
				}
				expressBean.setExpressList(expressList);
				expressMainList.add(expressBean);
			}
		}
		// Reached only after the loop has run at least once, because the empty case threw above.
		expressMainBean.setExpressMainList(expressMainList);
		return expressMainBean;
	}

}
