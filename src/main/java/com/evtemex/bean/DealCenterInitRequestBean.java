/*
 * Collects the values sent at checkout: pay mode and password, mobile and validation code, money
 * split, address and delivery time, identity, promotion and share ids, items and invoice. Several
 * fields start at -1, or "-1" for the text percentages. itemlist and dc_invoice are created up
 * front so they can be filled directly.
 */
package com.evtemex.bean;

import java.util.LinkedList;

public class DealCenterInitRequestBean {
	public int Paymodecode = -1;
	public String paypassword = "";
	public String mobile = "";
	public String validatecode = "";
	//总金额
	public int total_money = -1;
	//影币付款百分比
	public String coin = "-1";
	//余额付款百分比
	public String balance = "-1";
	public int addressid;
	public int delivertime;
	public String fullname = "";
	public String idcard = "";
	//推广码
	public String promotioncode;
	//分享id
	public String reduceids;
	
	public int seckilled;
	public int bookfrom;
	public int opermode;
	
	public LinkedList<Item> itemlist = new LinkedList<Item>();
	public InvoiceBean dc_invoice = new InvoiceBean();

	/**
	 * One order line: an item code and its count.
	 */
	public static class Item {
		public String itemcode;
		public int count;
	}
}
