/*
 * Builds one DealCenterInitBean from the data node of a response in a single top-down pass.
 * Totals, the address and order-level fields are copied first, with money values passed through a
 * two-decimal format. Each product group then appends its gifts and then its items to one flat
 * itemArry list, while the group itself goes to productGroupItem. Order promotions, reduce
 * entries, the response code, the warning and the allowed payment groups follow, the last built by
 * getAllowedmodes. The node fields and dciBean are working state that each parse call reassigns.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.DealCenterInitBean;
import com.evtemex.bean.PayBean;
import com.evtemex.bean.PayGroupBean;
import com.evtemex.bean.Promotion;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;
import com.evtemex.tools.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class DealCenterInitParser implements IParser {
	/**
	 * Node fields are cursors: each is reassigned while walking the response and holds only the
	 * element last visited.
	 */
	private CXJsonNode jsonData;
	private CXJsonNode jsonAddress;
	private CXJsonNode productArray, productArrayItem, productObject,productObjectItem,productObjectGift,productArrayGift;
	private CXJsonNode promotionsArray, promotionsObject;
	private CXJsonNode reducelistArray, reducelistObject;
	private CXJsonNode paymodecodeObject;
	/**
	 * 推广条目
	 */
	private CXJsonNode productTipArray,productTipObject;
	/**
	 * 公告
	 */
	private CXJsonNode announcementNode,announcementSubNode,descNode,descSubNode;
	/**
	 * The pattern gives at least one integer digit, exactly two decimals and no grouping, e.g. 5
	 * becomes "5.00", 0.456 becomes "0.46" and 12345.6 becomes "12345.60".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	/**
	 * A new bean is created at the start of each parse call and returned, so a later call never
	 * modifies a bean already handed out.
	 */
	private DealCenterInitBean dciBean;
	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		jsonData = cxJsonNode.GetSubNode("data");
		dciBean = new DealCenterInitBean();
		// data.havenoreturnsale
		dciBean.havenoreturnsale = jsonData.GetBoolean("havenoreturnsale");
		// data.address
		jsonAddress = jsonData.GetSubNode("address");
		dciBean.showCoinItem = jsonData.GetBoolean("showcoinitem");// 显示可用银泰币或傕额功能 true显示 false 不显示
		dciBean.total_money = String.valueOf(df.format(jsonData.GetDouble("total_money")));// 用户总金额
		// coin, balance and their totals arrive as strings, so they are parsed to double before
		// formatting: "12.3" becomes "12.30"; a non-numeric string makes Double.parseDouble throw
		// NumberFormatException, which ends parse.
		dciBean.coin = String.valueOf(df.format(Double.parseDouble(jsonData
				.GetString("coin"))));// 用户可用银泰币
		dciBean.balance = String.valueOf(df.format(Double.parseDouble(jsonData
				.GetString("balance"))));// 用户可用傕额
		dciBean.total_coin = String.valueOf(df.format(Double
				.parseDouble(jsonData.GetString("total_coin"))));// 总的累计银泰币
		dciBean.total_balance = String.valueOf(df.format(Double
				.parseDouble(jsonData.GetString("total_balance"))));// 总的累计傕额
		dciBean.validate = jsonData.GetInt("validate");// 验证产品属性：0验证成功，1缺少身份证，2缺少护照

		// 收货地址
		dciBean.addressItem = new DealCenterInitBean.Address();
		// These values come from the address node fetched above, not from data itself.
		dciBean.addressItem.areaid = jsonAddress.GetInt("areaid");
		dciBean.addressItem.fullname = jsonAddress.GetString("fullname");
		dciBean.addressItem.id = jsonAddress.GetInt("id");
		dciBean.addressItem.local = jsonAddress.GetString("local");
		dciBean.addressItem.phone = jsonAddress.GetString("phone");

		// data
		dciBean.amount = String.valueOf(df.format(jsonData.GetDouble("amount")));// 实付金额（扣除银泰币和傕额后的金额）
		dciBean.delivertime = jsonData.GetInt("delivertime");// 发货时效
		dciBean.description = jsonData.GetString("description");// 描述
		dciBean.discount = String.valueOf(df.format(jsonData
				.GetDouble("discount")));// 优惠金额
		dciBean.freight = jsonData.GetInt("freight");// 运费
		dciBean.freightdiscount = jsonData.GetString("freightdiscount");// 快递费优惠
		dciBean.itemamount = jsonData.GetInt("itemamount");// 本次下单商品总数量
		dciBean.fullname = jsonData.GetString("fullname");
		dciBean.idcard = jsonData.GetString("idcard");// 身份证号码
		dciBean.ppat = jsonData.GetString("ppat");// 护照号码
		dciBean.damount = jsonData.GetString("damount");// 银泰币优惠的金额
		dciBean.pamount = jsonData.GetString("pamount");// 傕额优惠的金额
		dciBean.opermode = jsonData.GetInt("opermode");// 订单模式
		dciBean.point = jsonData.GetInt("point");// 获得积分

		// data.productgroup
		productArray = jsonData.getArray("productgroup");
		// Groups are skipped entirely when the array is null or empty.
		if (null != productArray && productArray.GetArrayLength() > 0) {
			for (int i = 0; i < productArray.GetArrayLength(); i++) {
				// 取得productgroup中的每个对象
				productObject = productArray.GetSubNode(i);

				// A new group bean per element; the productgroup field keeps only the latest,
				// while productGroupItem collects all of them in order.
				dciBean.productgroup = new DealCenterInitBean.productGroup();
				dciBean.productgroup.activeid = productObject.GetInt("activeid");
				dciBean.productgroup.title = productObject.GetString("title");
				dciBean.productGroupItem.add(dciBean.productgroup);
				
				// process product点件赠品
				productArrayGift = productObject.getArray("giftlist");
				if(null != productArrayGift && productArrayGift.GetArrayLength() > 0){
					for(int m=0;m<productArrayGift.GetArrayLength();m++){
						productObjectGift =productArrayGift.GetSubNode(m);
						dciBean.gift = new DealCenterInitBean.itemBean();
						dciBean.gift.itemcode = productObjectGift.GetString("itemcode");
						dciBean.gift.imageurl = productObjectGift.GetString("imageurl");
						dciBean.gift.name = productObjectGift.GetString("name");
						// Gifts and products share itemBean, so "0" marks a gift entry and "1"
						// (set below) marks a product entry inside itemArry.
						dciBean.gift.productType ="0";
						dciBean.itemArry.add(dciBean.gift);
					}
				}
				
				// process product
				productArrayItem = productObject.getArray("itemlist");
				if (null != productArrayItem
						&& productArrayItem.GetArrayLength() > 0) {
					// Taken from the first item of each non-empty list, so after the loop it holds
					// the value from the last group that had items.
					dciBean.producttype = productArrayItem.GetSubNode(0).GetString("producttype");
					for (int j = 0; j < productArrayItem.GetArrayLength(); j++) {
						dciBean.productBean = new DealCenterInitBean.itemBean();
						productObjectItem = productArrayItem.GetSubNode(j);
						ArrayList<DealCenterInitBean.Announcement> aa = new ArrayList<DealCenterInitBean.Announcement>();
						announcementNode = productObjectItem.getArray("announcement");
						// Each announcement gets its name, url and a list of desc strings read by
						// index; aa is created fresh per item, so items never share an
						// announcement list.
						for(int a = 0;a < announcementNode.GetArrayLength();a++){
							announcementSubNode = announcementNode.GetSubNode(a);
							DealCenterInitBean.Announcement announcement = new DealCenterInitBean.Announcement();
							announcement.setName(announcementSubNode.GetString("name"));
							announcement.setUrl(announcementSubNode.GetString("url"));
							descNode = announcementSubNode.getArray("desc");
							ArrayList<String> s = new ArrayList<String>();
							for(int j1 = 0; j1 < descNode.GetArrayLength(); j1++) {
								s.add(descNode.GetString(j1));
							}
							announcement.setDesc(s);
							aa.add(announcement);
						}
						dciBean.productBean.announcements = aa;
						
						// product的Array内Promotions
						productTipArray = productObjectItem.getArray("promotions");
						// Item-level promotions are plain strings appended to the item's own list,
						// unlike the order-level promotion objects parsed further down.
						for(int c=0;c<productTipArray.GetArrayLength();c++){
							dciBean.productBean.promotions.add(productTipArray.GetString(c));
						}
						dciBean.productBean.count = productObjectItem.GetInt("count");
						dciBean.productBean.discount = String.valueOf(df.format(productObjectItem.GetDouble("discount")));
						dciBean.productBean.imageurl = productObjectItem.GetString("imgurl");
						dciBean.productBean.itemcode=productObjectItem.GetString("itemcode");
						dciBean.productBean.maxallowcount = productObjectItem.GetInt("maxallowcount");
						dciBean.productBean.name = productObjectItem.GetString("name");
						dciBean.productBean.price = String.valueOf(df.format(productObjectItem.GetDouble("price")));
						dciBean.productBean.status = productObjectItem.GetInt("status");
						dciBean.productBean.style = productObjectItem.GetString("style");
						dciBean.productBean.size = productObjectItem.GetString("size");
						dciBean.productBean.color = productObjectItem.GetString("color");
						dciBean.productBean.yintaiprice = String.valueOf(df.format(productObjectItem.GetDouble("yintaiprice")));
						// The title belongs to the group being walked, because productgroup was
						// assigned for this outer iteration before the items loop began.
						dciBean.productBean.activeName=dciBean.productgroup.title;
						dciBean.productBean.productType = "1";
						dciBean.productBean.ordertype = productObjectItem.GetString("producttype");
						// Only the first item of each group is flagged, e.g. a group with three
						// items yields true, false, false.
						if(j==0){
							dciBean.productBean.isTitle=true;
						}
						dciBean.productBean.shelfstatus = productObjectItem.GetBoolean("shelfstatus");
						// Items follow their own group's gifts, so itemArry reads group 1 gifts,
						// group 1 items, group 2 gifts, group 2 items, and so on.
						dciBean.itemArry.add(dciBean.productBean);
					}
				}
			}
		}

		// 订单推广条目
		promotionsArray = jsonData.getArray("promotions");
		if (null != promotionsArray && promotionsArray.GetArrayLength() > 0) {
			for (int j = 0; j < promotionsArray.GetArrayLength(); j++) {
				promotionsObject = promotionsArray.GetSubNode(j);
				dciBean.promotionsBean = new Promotion();
				// Keys map to differently named fields: name to activitymsg, code to nummsg,
				// activetime to openmsg, desc to typemsg, channel to roadmsg, validtime to timemsg
				// and ordernumber to ordernummsg.
				dciBean.promotionsBean.promotion_activitymsg= promotionsObject.GetString("name");
				dciBean.promotionsBean.promotion_nummsg = promotionsObject.GetString("code");
				dciBean.promotionsBean.promotion_openmsg=promotionsObject.GetString("activetime");
				dciBean.promotionsBean.promotion_typemsg=promotionsObject.GetString("desc");
				dciBean.promotionsBean.promotion_roadmsg=promotionsObject.GetString("channel");
				dciBean.promotionsBean.promotion_timemsg=promotionsObject.GetString("validtime");
				dciBean.promotionsBean.promotion_ordernummsg = promotionsObject.GetString("ordernumber");
				dciBean.promotionsBean.promotion_status = promotionsObject.GetInt("status");
				dciBean.promotionsItem.add(dciBean.promotionsBean);
			}
		}

		// reducelist
		reducelistArray = jsonData.getArray("reducelist");
		if (null != reducelistArray && reducelistArray.GetArrayLength() > 0) {
			for (int k = 0; k < reducelistArray.GetArrayLength(); k++) {
				reducelistObject = reducelistArray.GetSubNode(k);
				dciBean.reducelistBean = new DealCenterInitBean.reducelist();
				// Here amount and discount are read as ints, unlike the order-level discount,
				// which is formatted as a two-decimal string.
				dciBean.reducelistBean.amount = reducelistObject.GetInt("amount");
				dciBean.reducelistBean.discount = reducelistObject.GetInt("discount");
				dciBean.reducelistBean.id = reducelistObject.GetInt("id");
				dciBean.reducelistBean.joincount = reducelistObject.GetInt("joincount");
				dciBean.reducelistBean.name = reducelistObject.GetString("name");
				dciBean.reduceListItem.add(dciBean.reducelistBean);
			}
		}

		// responsecode
		dciBean.responseCode = jsonData.GetInt("responsecode");

		// warning
		dciBean.warning = jsonData.GetString("warning");

		// pmethod
		paymodecodeObject = jsonData.GetSubNode("pmethod");
		dciBean.pmethod = new DealCenterInitBean.Pmethod();
		// The chosen payment code passes through StringUtil.stringFilter, as does every string
		// read in getAllowedmodes.
		dciBean.pmethod.paymodecode = StringUtil.stringFilter(paymodecodeObject.GetString("paymodecode"));
		dciBean.pmethod.allowedmodes = getAllowedmodes(paymodecodeObject.getArray("allowedmodes"));

		return dciBean;
	}

	/**
	 * Converts the allowedmodes array into payment groups, each with its id, name and a list of
	 * payments (code, image url, name) in array order; an array of length zero yields an empty
	 * list.
	 */
	private ArrayList<PayGroupBean> getAllowedmodes(CXJsonNode PayGroupNode)
			throws JSONException {
		ArrayList<PayGroupBean> groupBeans = new ArrayList<PayGroupBean>();
		for (int i = 0; i < PayGroupNode.GetArrayLength(); i++) {
			CXJsonNode payGroupCxJsonNode = PayGroupNode.GetSubNode(i);
			PayGroupBean groupBean = new PayGroupBean();
			groupBean.setGid(StringUtil.stringFilter(payGroupCxJsonNode.GetString("gid")));
			groupBean.setGname(StringUtil.stringFilter(payGroupCxJsonNode.GetString("gname")));
			CXJsonNode payMentCxJsonNodes = payGroupCxJsonNode.getArray("payment");
			ArrayList<PayBean> payBeans = new ArrayList<PayBean>();
			for (int j = 0; j < payMentCxJsonNodes.GetArrayLength(); j++) {
				CXJsonNode payMentCxJsonNode = payMentCxJsonNodes.GetSubNode(j);
				PayBean payBean = new PayBean();
				payBean.setPcode(StringUtil.stringFilter(payMentCxJsonNode.GetString("pcode")));
				payBean.setImgurl(StringUtil.stringFilter(payMentCxJsonNode.GetString("imgurl")));
				payBean.setPname(StringUtil.stringFilter(payMentCxJsonNode.GetString("pname")));
				payBeans.add(payBean);
			}
			// Each group receives the payments list built by its own inner loop before the group
			// is added.
			groupBean.setPayment(payBeans);
			groupBeans.add(groupBean);
		}
		return groupBeans;
	}

}
