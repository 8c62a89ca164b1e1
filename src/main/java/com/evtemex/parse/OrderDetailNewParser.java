/*
 * Builds an OrderDetailNewBean from the "data" object of an order-detail response. Scalar order
 * fields are copied first. Next comes the "showproduct" array, where each product carries its
 * announcements and each announcement its list of description strings. After that come the invoice
 * block, a title plus key/value pairs, and the tracking block, a title plus one SoTracking per
 * array entry. Each section builds its own lists, and the fields keep the nodes from the most
 * recent call.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.bean.OrderDetailNewBean.Announcement;
import com.evtemex.bean.OrderDetailNewBean.Invoice;
import com.evtemex.bean.OrderDetailNewBean.ShowProduct;
import com.evtemex.bean.OrderDetailNewBean.SoTracking;
import com.evtemex.bean.OrderDetailNewBean.Sotrackings;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 功能描述 订单详情解析
 *
 */
public class OrderDetailNewParser implements IParser {

	/**
	 * Working state for parse. Every call overwrites these, so they describe only the last
	 * response handled.
	 */
	private OrderDetailNewBean orderDetailNewBean;
	private CXJsonNode descSubNode;
	private CXJsonNode descNode;
	private CXJsonNode announcementSubNode;
	private CXJsonNode announcementNode;
	private CXJsonNode orderinvoices;

	public Object parse(Context mContext, CXJsonNode cxJsonNode) throws org.json.JSONException, ServerCustomException, MyException {
		DecimalFormat decimalFormat2 = new DecimalFormat("##0.00");

		orderDetailNewBean = new OrderDetailNewBean();
		// All order data sits under "data", and every read that follows, including the nested
		// arrays, starts from this node.
		CXJsonNode topicsNode = cxJsonNode.GetSubNode("data");
		orderDetailNewBean.setOrderid(topicsNode.GetString("orderid"));
		orderDetailNewBean.setStatus(topicsNode.GetString("status"));
		// ordercancel, orderpay, expresscansee and havenoreturnsale are read as booleans. The
		// other scalar values, amounts included, are kept as strings.
		orderDetailNewBean.setOrdercancel(topicsNode.GetBoolean("ordercancel"));
		orderDetailNewBean.setFullname(topicsNode.GetString("fullname"));
		orderDetailNewBean.setIdcard(topicsNode.GetString("idcard"));
		orderDetailNewBean.setPpata(topicsNode.GetString("ppata"));
		orderDetailNewBean.setShipfee(topicsNode.GetString("shipfee"));
		orderDetailNewBean.setOrdertype(topicsNode.GetString("ordertype"));
		orderDetailNewBean.setProductcount(topicsNode.GetString("productcount"));
		orderDetailNewBean.setProductamount(topicsNode.GetString("productamount"));
		orderDetailNewBean.setOrderamount(topicsNode.GetString("orderamount"));
		orderDetailNewBean.setCoupon(topicsNode.GetString("coupon"));
		orderDetailNewBean.setPromotion(topicsNode.GetString("promotion"));
		orderDetailNewBean.setCoin(topicsNode.GetString("coin"));
		orderDetailNewBean.setBlance(topicsNode.GetString("blance"));
		orderDetailNewBean.setNeedpay(topicsNode.GetString("needpay"));
		orderDetailNewBean.setPaied(topicsNode.GetString("paied"));
		orderDetailNewBean.setPaytype(topicsNode.GetString("paytype"));
		orderDetailNewBean.setLastpaydate(topicsNode.GetString("lastpaydate"));
		orderDetailNewBean.setOrderpay(topicsNode.GetBoolean("orderpay"));
		orderDetailNewBean.setReceiver(topicsNode.GetString("receiver"));
		// The JSON key "shippingaddress" is stored through setAddress.
		orderDetailNewBean.setAddress(topicsNode.GetString("shippingaddress"));
		orderDetailNewBean.setZip(topicsNode.GetString("zip"));
		orderDetailNewBean.setTelphone(topicsNode.GetString("telphone"));
		orderDetailNewBean.setMobilephone(topicsNode.GetString("mobilephone"));
		orderDetailNewBean.setPosttime(topicsNode.GetString("posttime"));
		orderDetailNewBean.setExpressstatus(topicsNode.GetString("expressstatus"));
		orderDetailNewBean.setExpresscansee(topicsNode.GetBoolean("expresscansee"));
		orderDetailNewBean.setStatusvalue(topicsNode.GetString("statusvalue"));
		orderDetailNewBean.setAccesstoken(topicsNode.GetString("accesstoken"));
		orderDetailNewBean.setSendgoodname(topicsNode.GetString("sendgoodname"));
		orderDetailNewBean.setUnpaywaytype(topicsNode.GetString("unpaywaytype"));
		orderDetailNewBean.setHavenoreturnsale(topicsNode.GetBoolean("havenoreturnsale"));
		orderDetailNewBean.setDamount(topicsNode.GetString("damount"));
		// These four values pass through StringUtil.nullToEmpty before storing; every other field is stored
		// as read.
		orderDetailNewBean.setPaymodecode(StringUtil.nullToEmpty(topicsNode.GetString("paymodecode")));
		orderDetailNewBean.setShoppingcode(StringUtil.nullToEmpty(topicsNode.GetString("shoppingcode")));
		orderDetailNewBean.setShoppingurl(StringUtil.nullToEmpty(topicsNode.GetString("shoppingurl")));
		orderDetailNewBean.setShipviacode(StringUtil.nullToEmpty(topicsNode.GetString("shipviacode")));
		
		/************************************************** 数组部分 ******************************************************************/
		CXJsonNode jsonArray = topicsNode.getArray("showproduct");
		ArrayList<ShowProduct> showproductlist = new ArrayList<OrderDetailNewBean.ShowProduct>();
		// If the array is missing, setShowproductlist is never called and the bean keeps whatever
		// product list it had before.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.GetArrayLength(); i++) {
				CXJsonNode subNode = jsonArray.GetSubNode(i);
				ShowProduct showProduct = new ShowProduct();
				showProduct.setItemcode(subNode.GetString("itemcode"));
				showProduct.setCount(subNode.GetString("count"));
				showProduct.setImg(subNode.GetString("img"));
				showProduct.setName(subNode.GetString("name"));
				showProduct.setPoint(subNode.GetString("point"));
				showProduct.setStyle(subNode.GetString("style"));
				showProduct.setWarehousename(subNode.GetString("warehousename"));
				DecimalFormat decimalFormat3 = new DecimalFormat("##0.00");
				
				ArrayList<Announcement> announcements = new ArrayList<OrderDetailNewBean.Announcement>();
				// Each product gets its own announcement list, so announcements never carry over
				// from one product to the next.
				announcementNode = subNode.getArray("announcement");
				for(int j = 0;j<announcementNode.GetArrayLength();j++){
					announcementSubNode = announcementNode.GetSubNode(j);
					Announcement announcement = new Announcement();
					announcement.setName(announcementSubNode.GetString("name"));
					announcement.setUrl(announcementSubNode.GetString("url"));
					// desc holds plain strings read by index; for example, ["a", "b"] becomes a
					// two-item list with "a" first.
					descNode = announcementSubNode.getArray("desc");
					ArrayList<String> descList = new ArrayList<String>();
					for(int k = 0;k<descNode.GetArrayLength();k++){
						descList.add(descNode.GetString(k));
					}
					announcement.setDesc(descList);
					announcements.add(announcement);
				}
				showProduct.setAnnouncement(announcements);
				// Products are appended in array order.
				showproductlist.add(showProduct);
			}
			orderDetailNewBean.setShowproductlist(showproductlist);
		}
		// The invoice block is an object holding a title and the "orderinvoice" array.
		orderinvoices = topicsNode.GetSubNode("orderinvoices");
		OrderDetailNewBean.orderinvoices order = new OrderDetailNewBean.orderinvoices();
		order.setTitle(orderinvoices.GetString("title"));
		CXJsonNode orderinvoicesArray = orderinvoices.getArray("orderinvoice");
		ArrayList<Invoice> carrierlist = new ArrayList<OrderDetailNewBean.Invoice>();
		// Unlike the product list, carrierlist is set on the bean even when the array is missing,
		// so the invoice list is then empty rather than left unset.
		if (orderinvoicesArray != null) {
			for (int i = 0; i < orderinvoicesArray.GetArrayLength(); i++) {
				CXJsonNode subNode = orderinvoicesArray.GetSubNode(i);
				Invoice invoice = new Invoice();
				invoice.setKey(subNode.GetString("key"));
				invoice.setValue(subNode.GetString("value"));
				carrierlist.add(invoice);
			}
		}
		order.setOrderinvoice(carrierlist);
		
		orderDetailNewBean.setOrderinvoices(order);
		Sotrackings ss = new Sotrackings();
		// The tracking block has the same shape as the invoice block: a title plus the
		// "sotracking" array.
		CXJsonNode linshi =topicsNode.GetSubNode("sotrackings");
		CXJsonNode jsonArrays = linshi.getArray("sotracking");
		ss.setTitle(linshi.GetString("title"));
		ArrayList<SoTracking> carrierlist1 = new ArrayList<OrderDetailNewBean.SoTracking>();
		// A missing array here skips setSoTracking, so no tracking list is set on ss. With an
		// array of three entries, the list gets three SoTracking objects.
		if (jsonArrays != null) {
			for (int i = 0; i < jsonArrays.GetArrayLength(); i++) {
				CXJsonNode subNode = jsonArrays.GetSubNode(i);
				SoTracking soTracking = new SoTracking();
				carrierlist1.add(soTracking);
			}
			ss.setSoTracking(carrierlist1);
		}
		// The Sotrackings object is attached whether or not the array was present.
		orderDetailNewBean.setSotrackings(ss);
		
		/**************************************************数组部分结束******************************************************************/
		return orderDetailNewBean;
	}
}
