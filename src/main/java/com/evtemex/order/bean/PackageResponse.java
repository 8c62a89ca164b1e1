/*
 * Holds the parsed express reply. Its data pairs an order id with a list of ExpressBean entries,
 * and both stay null when their JSON keys are missing.
 */
package com.evtemex.order.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.bean.ExpressBean;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class PackageResponse extends BasicResponse{

	private PackageData data;

	public PackageData getData() {
		return data;
	}

	public void setData(PackageData data) {
		this.data = data;
	}
	
	public class PackageData {
		private String orderid;
		/**
		 * Mapped from the expresslist key; OrderLogisticsControl.refreshPackage takes a list of
		 * this same type.
		 */
		@SerializedName("expresslist")
		private ArrayList<ExpressBean> expressList;
		
		public ArrayList<ExpressBean> getExpressList() {
			return expressList;
		}
		public void setExpressList(ArrayList<ExpressBean> expressList) {
			this.expressList = expressList;
		}
		
		public String getOrderid() {
			return orderid;
		}
		
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
	}
}
