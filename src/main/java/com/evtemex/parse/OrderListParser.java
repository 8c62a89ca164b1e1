/*
 * Turns a paged order-list response into a MyOrderBean whose list groups orders: each inner list
 * holds one OrderListBean per split sub-order. Paging values are copied as strings, and the order
 * array is read only when curpage is not "0". For each split, the parser fills the display fields,
 * formats the total price, collects image URLs and resolves the product type, falling back from
 * ordertype to producttype. It then sets a group index that marks the first split of a multi-split
 * group.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.MyOrderBean;
import com.evtemex.bean.OrderListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @describe：订单列表解析
 */
public class OrderListParser implements IParser {
	private MyOrderBean myOrderBean; // 获取订单列表
	/**
	 * imageurls and myorderlist are reassigned for each split and each order, so every bean gets
	 * its own list instance.
	 */
	private List<String> imageurls; // 订单商品图片
	private ArrayList<OrderListBean> myorderlist;
	private ArrayList<ArrayList<OrderListBean>> orderlist;

	@Override
	public Object parse(Context mContext, CXJsonNode node)
			throws JSONException, ServerCustomException, MyException {
		myOrderBean = new MyOrderBean();
		orderlist = new ArrayList<ArrayList<OrderListBean>>();
		CXJsonNode dateNode = node.GetSubNode("data");
		myOrderBean.setPagecount(dateNode.GetString("pagecount"));
		myOrderBean.setCurpage(dateNode.GetString("curpage"));
		myOrderBean.setRecordcount(dateNode.GetString("recordcount"));
		myOrderBean.setPagesize(dateNode.GetString("pagesize"));
		// When curpage is "0", no orders are read and setMyorderlist is never called, so the bean
		// carries only the paging values.
		if (!"0".equals(dateNode.GetString("curpage"))) {
			CXJsonNode orderlistArr = dateNode.getArray("order");
			for (int j = 0; j < orderlistArr.GetArrayLength(); j++) {
				CXJsonNode dataarraysub = orderlistArr.GetSubNode(j).getArray(
						"splitorderlist");
				String groupDesc = orderlistArr.GetSubNode(j).GetString(
						"groupdesc");
				myorderlist = new ArrayList<OrderListBean>();
				for (int i = 0; i < dataarraysub.GetArrayLength(); i++) {
					CXJsonNode dataarraysub1 = dataarraysub.GetSubNode(i);
					imageurls = new ArrayList<String>();
					OrderListBean orderBean = new OrderListBean();
					orderBean.setReceiver(dataarraysub1.GetString("receiver"));
					orderBean.setOrderid(dataarraysub1.GetString("orderid"));
					orderBean.setTime(dataarraysub1.GetString("sodate"));
					orderBean.setStatus(dataarraysub1.GetString("status"));
					orderBean.setErpresscansee(dataarraysub1
							.GetBoolean("erpresscansee"));
					orderBean.setExpressstatus(dataarraysub1
							.GetString("expressstatus"));
					orderBean.setPaymodecode(dataarraysub1
							.GetString("paymodecode"));
					orderBean.setPaymentname(dataarraysub1
							.GetString("paymentname"));
					orderBean.setShipviacode(StringUtil
							.nullToEmpty(dataarraysub1.GetString("shipviacode")));
					orderBean.setIsshowconfirm(dataarraysub1
							.GetBoolean("isshowconfirm"));
					orderBean.setGroupdesc(groupDesc);
					// A failure reading ordertype is printed and skipped, leaving producttype for
					// the fallback further down.
					try {
						orderBean.setProducttype(dataarraysub1
								.GetString("ordertype"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Formats the total with two fixed decimals; for example, a totalprice of 99.9
					// becomes "99.90".
					DecimalFormat df = new DecimalFormat("##0.00");
					orderBean.setTotalprice(df.format(dataarraysub1
							.GetDouble("totalprice")));
					try {
						orderBean.setNeedpay(dataarraysub1
								.GetString("needpay"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					orderBean.setIsshowpay(dataarraysub1
							.GetBoolean("isshowpay"));
					CXJsonNode imageurlsArr = dataarraysub1
							.getArray("imageurls");
					for (int k = 0; k < imageurlsArr.GetArrayLength(); k++) {
						imageurls.add(imageurlsArr.GetString(k));
					}
					orderBean.setImage_urls(imageurls);
					orderBean.setPaytype(dataarraysub1.GetString("paytype"));
					try {
						// producttype is consulted only when ordertype gave null or an empty
						// string, so ordertype wins when both are present.
						if (orderBean.getProducttype() == null
								|| "".equals(orderBean.getProducttype())) {
							orderBean.setProducttype(dataarraysub1.GetString("producttype"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With a non-blank groupdesc and more than one split, the first split gets
					// group index 1 and the rest get 2; otherwise the index is -1. For example,
					// three splits give 1, 2, 2, while a single split gives -1 even when it has a
					// groupdesc.
					if (!StringUtil.isBlank(orderBean.getGroupdesc())
							&& 1 != dataarraysub.GetArrayLength()) {
						if (i == 0) {
							orderBean.setGroupIndex(1);
						} else {
							orderBean.setGroupIndex(2);
						}
					} else {
						orderBean.setGroupIndex(-1);
					}
					myorderlist.add(orderBean);// 按拆单生成多个订单项
				}
				orderlist.add(myorderlist);// 以订单为维度进行聚合
			}
			myOrderBean.setMyorderlist(orderlist);
		}
		return myOrderBean;
	}
}
