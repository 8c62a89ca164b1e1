/*
 * Turns data.waybillinfolist into a holder DisPatchInfoBean whose DisPatchInfoList has one
 * DisPatchInfoBean per waybill. For each entry it reads the company, status and waybillno
 * key/value objects and the title string. It also reads the productlist.product array as
 * OrderProduct key/value pairs, then attaches them all to that entry. Intermediate nodes and the
 * current entry are kept in instance fields, which are overwritten on every pass.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.DisPatchInfoBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class DisPatchInfoParser implements IParser {
	private DisPatchInfoBean DisPatchInfoBean;
	private CXJsonNode subNode;
	private CXJsonNode companyNode;
	private CXJsonNode nextNode;
	private CXJsonNode statusNode;
	private CXJsonNode waybillnoNode;
	private CXJsonNode productListNode;
	private CXJsonNode productNode;
	private ArrayList<DisPatchInfoBean.OrderProduct> orderProductList;

	@Override
	public Object parse(Context ctx, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		// 第一层
		CXJsonNode waybillinfolistArray = data.GetSubNode("data").getArray(
				"waybillinfolist");

		// The returned bean serves only as a holder for the list; its own company, title and other
		// fields are not set here.
		DisPatchInfoBean result = new DisPatchInfoBean();
		result.DisPatchInfoList = new ArrayList<DisPatchInfoBean>();

		for (int i = 0; i < waybillinfolistArray.GetArrayLength(); i++) {
			subNode = waybillinfolistArray.GetSubNode(i);
			// The field named DisPatchInfoBean has the same simple name as the class. In
			// expressions such as DisPatchInfoBean.title the field (this entry) wins. In type
			// positions such as new DisPatchInfoBean.Company() the name still means the nested
			// class.
			DisPatchInfoBean = new DisPatchInfoBean();

			// 配送公司
			DisPatchInfoBean.Company company = new DisPatchInfoBean.Company();
			companyNode = subNode.GetSubNode("company");
			company.key = companyNode.GetString("key");
			company.value = companyNode.GetString("value");

			// 订单产品
			productListNode = subNode.GetSubNode("productlist");
			productNode = productListNode.getArray("product");
			// A new list for each waybill keeps one entry's products apart from the next. An empty
			// product array leaves this list empty rather than null.
			orderProductList = new ArrayList<DisPatchInfoBean.OrderProduct>();

			for (int j = 0; j < productNode.GetArrayLength(); j++) {

				DisPatchInfoBean.OrderProduct orderProduct = new DisPatchInfoBean.OrderProduct();
				nextNode = productNode.GetSubNode(j);
				orderProduct.key = nextNode.GetString("key");
				orderProduct.value = nextNode.GetString("value");
				orderProductList.add(orderProduct);
			}

			// 配送状态
			DisPatchInfoBean.WateStatus wateStatus = new DisPatchInfoBean.WateStatus();
			statusNode = subNode.GetSubNode("status");
			wateStatus.key = statusNode.GetString("key");
			wateStatus.value = statusNode.GetString("value");
			// title
			DisPatchInfoBean.title = subNode.GetString("title");

			// waybillno
			DisPatchInfoBean.Waybillno waybillno = new DisPatchInfoBean.Waybillno();
			waybillnoNode = subNode.GetSubNode("waybillno");
			waybillno.key = waybillnoNode.GetString("key");
			waybillno.value = waybillnoNode.GetString("value");

			// The parts are built in locals first and assigned together just before the entry is
			// appended to the result list.
			DisPatchInfoBean.company = company;
			DisPatchInfoBean.orderProductList = orderProductList;
			DisPatchInfoBean.wateStatus = wateStatus;
			DisPatchInfoBean.waybillno = waybillno;

			result.DisPatchInfoList.add(DisPatchInfoBean);

		}

		return result;

	}
}
