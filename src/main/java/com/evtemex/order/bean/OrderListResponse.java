/*
 * Holds the parsed reply for a paged order list. Its data carries the paging counters and a list
 * of groups; each group has a description and its orders, and each order carries its product
 * items. Gson annotations map the JSON keys order, splitorderlist and productitems onto
 * differently named list fields, so a change to those keys belongs in the annotations, not in the
 * field names. OrderListBean, OrderListInfo and OrderInfo are inner, non-static classes, while
 * OrderProductInfo is static.
 */
package com.evtemex.order.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse extends BasicResponse{

	private OrderListBean data;

	public OrderListBean getData() {
		return data;
	}

	public void setData(OrderListBean data) {
		this.data = data;
	}
	
	/**
	 * Page-level block with the paging counters and the grouped orders; any counter missing from
	 * the JSON stays 0.
	 */
	public class OrderListBean{

		private int pagecount;
		private int curpage;
		private int recordcount;
		private int pagesize;
		/**
		 * Filled from the JSON key order; it stays null, not empty, when the key is absent, so
		 * callers must check before iterating.
		 */
		@SerializedName("order")
		private ArrayList<OrderListInfo> orderList;
		
		public int getPagecount() {
			return pagecount;
		}

		public void setPagecount(int pagecount) {
			this.pagecount = pagecount;
		}

		public int getCurpage() {
			return curpage;
		}

		public void setCurpage(int curpage) {
			this.curpage = curpage;
		}

		public int getRecordcount() {
			return recordcount;
		}

		public void setRecordcount(int recordcount) {
			this.recordcount = recordcount;
		}

		public int getPagesize() {
			return pagesize;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public ArrayList<OrderListInfo> getOrderList() {
			return orderList;
		}

		public void setOrderList(ArrayList<OrderListInfo> orderList) {
			this.orderList = orderList;
		}
	}
	/**
	 * One group of orders with its description text; the orders come from the splitorderlist key
	 * and are null when that key is missing.
	 */
	public class OrderListInfo{
		private String groupdesc;
		
		@SerializedName("splitorderlist")
		private ArrayList<OrderInfo> orderInfoList;

		public String getGroupdesc() {
			return groupdesc;
		}

		public void setGroupdesc(String groupdesc) {
			this.groupdesc = groupdesc;
		}

		public ArrayList<OrderInfo> getOrderInfoList() {
			return orderInfoList;
		}

		public void setOrderInfoList(ArrayList<OrderInfo> orderInfoList) {
			this.orderInfoList = orderInfoList;
		} 
	}
	
	/**
	 * One order inside a group. Prices and amounts stay as strings, and only the pay mode code is
	 * turned into a number, when it is read.
	 */
	public class OrderInfo{
		
		private String orderid;
		private String totalprice;
		private String receiver;
		private String sodate;
		private String needpay;
		private boolean isshowpay;
		private String shipviacode;
		private String ordertype;
		private String expressstatus;
		private boolean erpresscansee;
		private String status;
		private String paymodecode;
		private String paymentname;
		private boolean isshowconfirm;
		private int ischangepayment;
		/**
		 * Starts at 0 and changes only through setGroupIndex or a JSON key of the same name; this
		 * class never reads it itself.
		 */
		private int groupIndex = 0;
		/**
		 * Read from the JSON key ismiaowgoods, which OrderProductInfo also maps, there for each
		 * product.
		 */
		@SerializedName("ismiaowgoods")
		private boolean isMiaowGoods;
		/**
		 * Product items of this order, mapped from productitems; null when that key is absent.
		 */
		@SerializedName("productitems")
		private List<OrderProductInfo> productList;
		
		public boolean isMiaowGoods() {
			return isMiaowGoods;
		}

		public void setMiaowGoods(boolean isMiaowGoods) {
			this.isMiaowGoods = isMiaowGoods;
		}

		public String getShipviacode() {
			return shipviacode;
		}

		public void setShipviacode(String shipviacode) {
			this.shipviacode = shipviacode;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getTotalprice() {
			return totalprice;
		}

		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}

		public String getReceiver() {
			return receiver;
		}

		public void setReceiver(String receiver) {
			this.receiver = receiver;
		}

		public String getSodate() {
			return sodate;
		}

		public void setSodate(String sodate) {
			this.sodate = sodate;
		}

		public List<OrderProductInfo> getProductList() {
			return productList;
		}

		public void setProductList(List<OrderProductInfo> productList) {
			this.productList = productList;
		}

		public String getNeedpay() {
			return needpay;
		}

		public void setNeedpay(String needpay) {
			this.needpay = needpay;
		}

		public boolean isIsshowpay() {
			return isshowpay;
		}

		public void setIsshowpay(boolean isshowpay) {
			this.isshowpay = isshowpay;
		}

		public String getOrdertype() {
			return ordertype;
		}

		public void setOrdertype(String ordertype) {
			this.ordertype = ordertype;
		}

		public String getExpressstatus() {
			return expressstatus;
		}

		public void setExpressstatus(String expressstatus) {
			this.expressstatus = expressstatus;
		}

		public boolean isErpresscansee() {
			return erpresscansee;
		}

		public void setErpresscansee(boolean erpresscansee) {
			this.erpresscansee = erpresscansee;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Parses the stored text on every call. Any parse failure, including null, empty or
		 * non-numeric text such as "12a", is swallowed and gives -1. For example, "3" returns 3,
		 * and a missing code returns -1.
		 */
		public int getPaymodecode() {
			int code = -1;
			try {
				code = Integer.parseInt(paymodecode);
			} catch (Exception e) {
			}
			return code;
		}

		/**
		 * Stores the raw text without checking it; a bad value only shows up later as -1 from
		 * getPaymodecode.
		 */
		public void setPaymodecode(String paymodecode) {
			this.paymodecode = paymodecode;
		}

		public String getPaymentname() {
			return paymentname;
		}

		public void setPaymentname(String paymentname) {
			this.paymentname = paymentname;
		}

		public boolean isIsshowconfirm() {
			return isshowconfirm;
		}

		public void setIsshowconfirm(boolean isshowconfirm) {
			this.isshowconfirm = isshowconfirm;
		}

		public int getIschangepayment() {
			return ischangepayment;
		}

		public void setIschangepayment(int ischangepayment) {
			this.ischangepayment = ischangepayment;
		}

		public int getGroupIndex() {
			return groupIndex;
		}

		public void setGroupIndex(int index) {
			this.groupIndex = index;
		}
		
	}
	
	/**
	 * Static, unlike the other nested classes, so it can be created without an enclosing
	 * OrderListResponse instance.
	 */
	public static class OrderProductInfo{
		
		@SerializedName("itemcode")
		private String itemCode;
		@SerializedName("imgurl")
		private String imgUrl;
		@SerializedName("ismiaowgoods")
		private boolean isMiaowGoods;
		
		public String getItemCode() {
			return itemCode;
		}
		
		public void setItemCode(String itemCode) {
			this.itemCode = itemCode;
		}
		
		public String getImgUrl() {
			return imgUrl;
		}
		
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public boolean isMiaowGoods() {
			return isMiaowGoods;
		}

		public void setMiaowGoods(boolean isMiaowGoods) {
			this.isMiaowGoods = isMiaowGoods;
		}
	}
}
