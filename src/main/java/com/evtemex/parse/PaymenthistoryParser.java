/*
 * Turns the sale.paymenthistory answer into a PaymenthistoryBean that carries only the type value
 * from the answer's data object.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.PaymenthistoryBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

/**
 * sale.paymenthistory answer: data.type, "1" when the payment record was accepted, "" when it is
 * missing.
 */
public class PaymenthistoryParser implements IParser {

	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		PaymenthistoryBean paymenthistoryBean = new PaymenthistoryBean();
		// Only type is taken from data; any other field in the answer is dropped.
		paymenthistoryBean.setType(data.GetSubNode("data").GetString("type"));
		return paymenthistoryBean;
	}

}
