/*
 * Turns the "address" array under data.addressList of a server response into AddressListBean
 * objects, one per entry, each with nine string fields copied in. The collected list is attached
 * to the bean made for the last entry, and that bean is what parse returns. An empty array gives a
 * fresh bean with no list set. Working nodes and the result live in instance fields, so they carry
 * over from one call to the next.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.AddressListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class AddressListParser implements IParser {
	private CXJsonNode jsonArray;
	private CXJsonNode subNode;
	private AddressListBean addressListBean;
	
	@Override
	public Object parse(Context mContext, CXJsonNode data) throws JSONException,
			ServerCustomException, MyException {
		// Both sub-node lookups run before the null test, so the test below only covers the
		// "address" array itself.
		CXJsonNode json = data.GetSubNode("data").GetSubNode("addressList");
		//返回结果为空的情况
		if(null!=json.getArray("address"))
		{
			jsonArray = json.getArray("address");
			if(jsonArray.GetArrayLength() > 0)
			{
				ArrayList<AddressListBean> addressList = new ArrayList<AddressListBean>();
				for(int i = 0; i < jsonArray.GetArrayLength(); i++)
				{
					subNode = jsonArray.GetSubNode(i);
					addressListBean = new AddressListBean();
					addressListBean.setAddressid(subNode.GetString("addressid"));
					addressListBean.setFullname(subNode.GetString("fullname"));
					addressListBean.setProvince(subNode.GetString("province"));
					addressListBean.setCity(subNode.GetString("city"));
					addressListBean.setArea(subNode.GetString("area"));
					addressListBean.setAddressdetail(subNode.GetString("addressdetail"));
					addressListBean.setPost(subNode.GetString("post"));
					addressListBean.setPhone(subNode.GetString("phone"));
					addressListBean.setMobile(subNode.GetString("mobile"));
					addressList.add(addressListBean);
				}
				// After the loop, addressListBean refers to the bean from the final pass. With
				// three addresses, the returned object is the third entry, and it also holds the
				// list of all three.
				addressListBean.addressList = addressList;
			}else{
				addressListBean= new AddressListBean();
			}
		}
		// If getArray("address") returned null, neither branch ran, and the field's current value
		// is returned without being set by this call.
		return addressListBean;
	}

}
