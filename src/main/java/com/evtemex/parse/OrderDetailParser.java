/*
 * Builds one OrderDetailBean from the data.orderdetail object of a server response. It copies the
 * scalar fields first, then fills each section of the order: payment, key information, invoices,
 * delivery methods, tracking, consignee, products, waybills and settlement. Nearly every section
 * follows one pattern: read a wrapper object, take its array, and turn each element's key, value
 * and styling fields into a bean item, keeping source order. The parse method recreates the bean
 * on every call, and the scratch fields are used only while it runs. Exceptions from node reads
 * outside the single try block propagate out of parse.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.OrderDetailBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 
 * @describe：订单详情解析
 */
public class OrderDetailParser implements IParser {
	/**
	 * Holds the result of the latest parse call, replaced at the start of each call and also
	 * returned from it.
	 */
	private OrderDetailBean orderDetailBean;// 订单详情
	/**
	 * These four nodes are scratch slots for walking each product's announcement array and its
	 * desc strings, and they are overwritten on every pass.
	 */
	private CXJsonNode announcementNode;
	private CXJsonNode announcementSubNode;
	private CXJsonNode descNode;
	private CXJsonNode descSubNode;

	@Override
	public Object parse(Context mContext, CXJsonNode node)
			throws JSONException, ServerCustomException, MyException {

		// A fresh bean is created for each call, so a result already handed back to a caller is
		// not changed by a later parse on this instance.
		orderDetailBean = new OrderDetailBean();
		CXJsonNode orderdetail = node.GetSubNode("data").GetSubNode(
				"orderdetail");
		orderDetailBean.orderid = orderdetail.GetString("orderid");
		orderDetailBean.status = orderdetail.GetString("status");
		orderDetailBean.iszhifubao = orderdetail.GetBoolean("iszhifubao");
		// These six reads share one try block. If one of them throws, the reads after it are
		// skipped and keep their defaults, but parsing continues. For example, a failure on idcard
		// leaves ppata, airrate and damount unset.
		try {
			orderDetailBean.producttype = orderdetail.GetString("ordertype");
			orderDetailBean.fullname = orderdetail.GetString("fullname");
			orderDetailBean.idcard = orderdetail.GetString("idcard");
			orderDetailBean.ppata = orderdetail.GetString("ppata");
			orderDetailBean.airrate = orderdetail.GetString("airrate");
			orderDetailBean.damount = orderdetail.GetString("damount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderDetailBean.havenoreturnsale = orderdetail
				.GetBoolean("havenoreturnsale");
		// iscancel is read only when it is present and not null, so a missing value leaves the
		// bean's own default in place instead of going through GetBoolean.
		if(!orderdetail.isNull("iscancel"))
			orderDetailBean.iscancel = orderdetail.GetBoolean("iscancel");
		orderDetailBean.from = orderdetail.GetString("from");
		orderDetailBean.accesstoken = orderdetail.GetString("accesstoken");

		// payInfos 付款信息
		OrderDetailBean.PayInfos payInfos = new OrderDetailBean.PayInfos();
		CXJsonNode payinfos = orderdetail.GetSubNode("payinfos");

		// Each section below assigns its item list only when getArray returns non-null. The title
		// is copied either way, so a section can end up with a title but no list.
		CXJsonNode payInfosArray = payinfos.getArray("payinfo");
		String payInfosTitle = payinfos.GetString("title");

		payInfos.title = payInfosTitle;
		if (payInfosArray != null) {
			ArrayList<OrderDetailBean.PayInfo> payInfoList = new ArrayList<OrderDetailBean.PayInfo>();
			for (int i = 0; i < payInfosArray.GetArrayLength(); i++) {
				CXJsonNode subNode = payInfosArray.GetSubNode(i);
				OrderDetailBean.PayInfo payinfo = new OrderDetailBean.PayInfo();
				payinfo.key = subNode.GetString("key");
				payinfo.value = subNode.GetString("value");
				payinfo.color = subNode.GetString("color");
				payInfoList.add(payinfo);
			}
			payInfos.payInfos = payInfoList;
		}
		orderDetailBean.payInfos = payInfos;

		// importants 订单重要信息
		OrderDetailBean.Importants importants = new OrderDetailBean.Importants();
		CXJsonNode importantTem = orderdetail.GetSubNode("importants");
		CXJsonNode importantsArray = importantTem.getArray("important");
		String importantTitle = importantTem.GetString("title");

		importants.title = importantTitle;
		if (importantsArray != null) {
			ArrayList<OrderDetailBean.Important> importantList = new ArrayList<OrderDetailBean.Important>();
			for (int i = 0; i < importantsArray.GetArrayLength(); i++) {
				CXJsonNode subNode = importantsArray.GetSubNode(i);
				OrderDetailBean.Important importantt = new OrderDetailBean.Important();
				importantt.key = subNode.GetString("key");
				importantt.value = subNode.GetString("value");
				importantt.size = subNode.GetString("size");
				importantList.add(importantt);
			}
			importants.important = importantList;
		}
		orderDetailBean.importants = importants;

		// invoice 发票信息
		importantTem = orderdetail.GetSubNode("orderinvoices");
		importantsArray = importantTem.getArray("orderinvoice");
		// Unlike the other sections, invoice is given an empty list before the null check, so it
		// is an empty list rather than unset when no invoice array is present.
		orderDetailBean.invoice = new ArrayList<OrderDetailBean.Invoice>();
		if (importantsArray != null) {
			for (int i = 0; i < importantsArray.GetArrayLength(); i++) {
				CXJsonNode subNode = importantsArray.GetSubNode(i);
				OrderDetailBean.Invoice invoiceItem = new OrderDetailBean.Invoice();
				invoiceItem.key = subNode.GetString("key");
				invoiceItem.value = subNode.GetString("value");
				orderDetailBean.invoice.add(invoiceItem);
			}
		}

		// expresses 配送方式
		OrderDetailBean.Expresses expresses = new OrderDetailBean.Expresses();
		CXJsonNode expressesTem = orderdetail.GetSubNode("expresses");
		CXJsonNode expressesArray = expressesTem.getArray("express");
		String expressesTitle = expressesTem.GetString("title");

		expresses.title = expressesTitle;
		if (expressesArray != null) {
			ArrayList<OrderDetailBean.Express> expressList = new ArrayList<OrderDetailBean.Express>();
			for (int i = 0; i < expressesArray.GetArrayLength(); i++) {
				CXJsonNode subNode = expressesArray.GetSubNode(i);
				OrderDetailBean.Express express = new OrderDetailBean.Express();
				express.key = subNode.GetString("key");
				express.value = subNode.GetString("value");
				express.color = subNode.GetString("color");
				expressList.add(express);
			}
			expresses.expresses = expressList;
		}
		orderDetailBean.expresses = expresses;

		// SoTrackings 物流追踪
		OrderDetailBean.Sotrackings sotrackings = new OrderDetailBean.Sotrackings();
		CXJsonNode sotrackingsTem = orderdetail.GetSubNode("sotrackings");
		CXJsonNode sotrackingsArray = sotrackingsTem.getArray("SoTracking");
		String sotrackingsTitle = sotrackingsTem.GetString("title");

		sotrackings.title = sotrackingsTitle;
		if (sotrackingsArray != null) {
			ArrayList<OrderDetailBean.SoTracking> soTrackingList = new ArrayList<OrderDetailBean.SoTracking>();
			for (int i = 0; i < sotrackingsArray.GetArrayLength(); i++) {
				CXJsonNode subNode = sotrackingsArray.GetSubNode(i);
				OrderDetailBean.SoTracking soTracting = new OrderDetailBean.SoTracking();
				// Tracking rows whose key equals "日期" are dropped, so the list can be shorter than
				// the source array; for example, three rows with one such key give two items. The
				// key is read again when it is stored.
				if (!subNode.GetString("key").equals("日期")) {
					soTracting.key = subNode.GetString("key");
					soTracting.value = subNode.GetString("value");
					soTrackingList.add(soTracting);
				}
			}
			sotrackings.soTracking = soTrackingList;
		}
		orderDetailBean.sotrackings = sotrackings;

		// 收货人信息
		CXJsonNode expressesTem2 = orderdetail.GetSubNode("addresses");
		CXJsonNode expressesArray2 = expressesTem2.getArray("address");

		if (expressesArray2 != null) {
			ArrayList<OrderDetailBean.Address> addressList = new ArrayList<OrderDetailBean.Address>();
			for (int i = 0; i < expressesArray2.GetArrayLength(); i++) {
				CXJsonNode subNode = expressesArray2.GetSubNode(i);
				OrderDetailBean.Address address = new OrderDetailBean.Address();
				address.key = subNode.GetString("key");
				address.value = subNode.GetString("value");
				addressList.add(address);
			}
			orderDetailBean.addresses = addressList;
		}
		
		// 商品信息
		CXJsonNode showproductlist = orderdetail
				.GetSubNode("showproductlist");
		CXJsonNode showproductlistArray = showproductlist
				.getArray("showproduct");

		if (showproductlistArray != null) {
			ArrayList<OrderDetailBean.ShowProductList> listItems = new ArrayList<OrderDetailBean.ShowProductList>();
			for (int i = 0; i < showproductlistArray.GetArrayLength(); i++) {
				CXJsonNode subNode = showproductlistArray.GetSubNode(i);
				OrderDetailBean.ShowProductList item = new OrderDetailBean.ShowProductList();
				item.itemcode = subNode.GetString("itemcode");
				item.count = subNode.GetString("count");
				item.img = subNode.GetString("img");
				item.name = subNode.GetString("name");
				item.point = subNode.GetString("point");
				item.style = subNode.GetString("style");
				item.property = subNode.GetString("property");
				// Formats sumprice with at least one integer digit and exactly two decimals. For
				// example, 12.5 becomes "12.50" and 0.3 becomes "0.30".
				DecimalFormat sf = new DecimalFormat("##0.00");
				item.sumprice = sf.format(subNode.GetDouble("sumprice"));
				ArrayList<OrderDetailBean.Announcement> announcements = new ArrayList<OrderDetailBean.Announcement>();
				// The announcement array and each desc array are iterated directly, without the
				// null check used for the section arrays.
				announcementNode = subNode.getArray("announcement");
				for (int j = 0; j < announcementNode.GetArrayLength(); j++) {
					announcementSubNode = announcementNode.GetSubNode(j);
					OrderDetailBean.Announcement ann = new OrderDetailBean.Announcement();
					ann.setName(announcementSubNode.GetString("name"));
					ann.setUrl(announcementSubNode.GetString("url"));
					descNode = announcementSubNode.getArray("desc");
					ArrayList<String> desc = new ArrayList<String>();
					for (int k = 0; k < descNode.GetArrayLength(); k++) {
						// desc holds plain strings read by index, not objects read by key.
						desc.add(descNode.GetString(k));
					}
					ann.setDesc(desc);
					announcements.add(ann);

				}
				item.announcements = announcements;
				listItems.add(item);
			}
			orderDetailBean.showproductlist = listItems;
		}
		
		// 物流信息
		expressesTem2 = orderdetail
				.GetSubNode("WayBillInfoList");
		OrderDetailBean.WayBillInfoList waybillinfolist = new OrderDetailBean.WayBillInfoList();
		// The waybill wrapper's title and memo are copied before its array is examined, so they
		// are set even when no waybills come back.
		waybillinfolist.title = expressesTem2.GetString("title");
		waybillinfolist.memo = expressesTem2.GetString("memo");
		expressesArray2 = expressesTem2
				.getArray("waybillinfo");

		if (expressesArray2 != null) {
			ArrayList<OrderDetailBean.WayBillInfo> listItems = new ArrayList<OrderDetailBean.WayBillInfo>();
			for (int i = 0; i < expressesArray2.GetArrayLength(); i++) {
				CXJsonNode subNode = expressesArray2.GetSubNode(i);
				OrderDetailBean.WayBillInfo item = new OrderDetailBean.WayBillInfo();
				
				// Each waybill gets its own product list, which is attached to the item only if
				// the nested productlist array exists.
				ArrayList<OrderDetailBean.Key_Value> listItemList = new ArrayList<OrderDetailBean.Key_Value>();
				OrderDetailBean.Key_Value status = new OrderDetailBean.Key_Value();
				OrderDetailBean.Key_Value waybillno = new OrderDetailBean.Key_Value();
				OrderDetailBean.Key_Value company = new OrderDetailBean.Key_Value();
				
				// status, waybillno and company are each nested objects with their own key and
				// value, copied into separate Key_Value holders.
				status.key = subNode.GetSubNode("status").GetString("key");
				status.value = subNode.GetSubNode("status").GetString("value");
				item.status = status;
				
				waybillno.key = subNode.GetSubNode("waybillno").GetString("key");
				waybillno.value = subNode.GetSubNode("waybillno").GetString("value");
				item.waybillno = waybillno;
				
				company.key = subNode.GetSubNode("company").GetString("key");
				company.value = subNode.GetSubNode("company").GetString("value");
				item.company = company;
				item.title = subNode.GetString("title");
				CXJsonNode list = subNode.GetSubNode("productlist");
				CXJsonNode listArray = list.getArray("product");
				if (listArray != null) {
					for (int j = 0; j < listArray.GetArrayLength(); j++) {
						CXJsonNode subNode2 = listArray.GetSubNode(j);
						OrderDetailBean.Key_Value item2 = new OrderDetailBean.Key_Value();
						item2.key = subNode2.GetString("key");
						item2.value = subNode2.GetString("value");
						listItemList.add(item2);
					}
					item.productlist = listItemList;
				}
				listItems.add(item);
			}
			waybillinfolist.waybillinfo = listItems;
		}
		orderDetailBean.wayBillInfoList = waybillinfolist;
		
		// 结算信息
		expressesTem2 = orderdetail
				.GetSubNode("balances");
		// Balances has no title. Only the color, key and value of each balance row are kept, in
		// source order.
		OrderDetailBean.Balances balances = new OrderDetailBean.Balances();
		expressesArray2 = expressesTem2
				.getArray("balance");
		if (expressesArray2 != null) {
			ArrayList<OrderDetailBean.Balance> balancs = new ArrayList<OrderDetailBean.Balance>();
			for (int i = 0; i < expressesArray2.GetArrayLength(); i++) {
				CXJsonNode subNode = expressesArray2.GetSubNode(i);
				OrderDetailBean.Balance balance = new OrderDetailBean.Balance();
				balance.color = subNode.GetString("color");
				balance.key = subNode.GetString("key");
				balance.value = subNode.GetString("value");
				balancs.add(balance);
			}
			balances.balance = balancs;
		}
		orderDetailBean.balances = balances;
		
		return orderDetailBean;
	}

}
