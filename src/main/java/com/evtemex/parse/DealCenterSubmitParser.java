/*
 * Reads an order-submission result from the data node into a DealCenterSubmitBean. amount is
 * turned into a two-decimal string; order number, pay mode code, pay type name, response code,
 * access token and description are copied as they are.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.DealCenterSubmitBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;

import org.json.JSONException;

public class DealCenterSubmitParser implements IParser {
	public DealCenterSubmitBean submitOrder;
	private CXJsonNode jsonData;

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException, ServerCustomException, MyException {
		jsonData = data.GetSubNode("data");
		submitOrder = new DealCenterSubmitBean();
		// An amount of exactly zero is written as "0.00" directly. Other amounts go through the
		// pattern ##0.00, so 12.5 becomes "12.50", 1234.5 becomes "1234.50" with no grouping, and
		// 0.456 rounds to "0.46".
		if (jsonData.GetDouble("amount") == 0.00) {
			submitOrder.amount = String.valueOf("0.00");
		} else {
			DecimalFormat df = new DecimalFormat("##0.00");
			submitOrder.amount = String.valueOf(df.format(jsonData.GetDouble("amount")));
		}
		submitOrder.description = jsonData.GetString("description");
		submitOrder.ordernumber = jsonData.GetString("ordernumber");
		submitOrder.paymodecode = jsonData.GetInt("paymodecode");
		// The JSON key paytype is stored in paytypeName; paymodecode and responsecode are read as
		// ints.
		submitOrder.paytypeName = jsonData.GetString("paytype");
		submitOrder.responsecode = jsonData.GetInt("responsecode");
		submitOrder.accesstoken=jsonData.GetString("accesstoken");
		return submitOrder;
	}

}
