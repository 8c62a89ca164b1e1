/*
 * Carries the data of one order-settlement screen as public fields: buyer identity and address,
 * ordered items, freight, discounts, promotions, gifts, coins, balance and payment method. Nested
 * static types model the repeated parts. Every list field starts as an empty collection, so
 * readers can iterate it without a null check. Most single-object fields start null and must be
 * tested before use; addressItem is the exception and starts as an empty Address.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class DealCenterInitBean implements Serializable{

	/**
	 * A fixed version id keeps earlier serialized instances readable while the field layout stays
	 * compatible; change it only when the layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1252678222196469105L;
	public int responseCode;
	public int bookfrom; //购买设备来源(0：其他，1:android，2：iPhone）
	public String warning; //如X 月X日X时 X分 ~ X 月X日X时 ,X分支付账单可能延迟,还款前请仔细核对支付方式
	/**
	 * ppat, fullname, idcard, producttype, damount and pamount start as empty strings; the other
	 * String fields start null.
	 */
	public String ppat = "";    //输入身份证号、真实姓名后请授权，如已授权可不输入
	/**
	 * -1 matches neither documented value, so it marks a bean whose validate flag was never
	 * filled.
	 */
	public int validate = -1;   //下单时是否需要身份证姓名,0需要，1不需要
	public String fullname = "";//身份认证姓名
	public String idcard = "";  //身份认证身份证号
 	public AddressBean addressArea; 
    public String producttype = "";
    public String damount = "";
    public String pamount = "";
	public LinkedList<Item> itemlist = new LinkedList<Item>();
	public String address; //首次打开为空，回调中需要
	public int addressid;  //收货地址id,首次打开为收货地址id,再次打开处于无网状态下可点击收货地址，则输出相应id
	public Address addressItem = new Address();
	public int freight; //运费，如果上次选择的存储claid为非0则送默认值 coin、上次未选择的请传0
	public String freightdiscount;//运费优惠说明
	public String discount; //优惠减免金额
	public String amount; //订单总金额
	public boolean showCoinItem; //是否显示云币划用  
	public boolean havenoreturnsale;
	public ArrayList<productGroup> productGroupItem = new ArrayList<productGroup>();
	public Promotion promotionsBean;
	public ArrayList<Promotion> promotionsItem = new ArrayList<Promotion>();
	public itemBean gift ;
    public ArrayList<itemBean> giftItem = new ArrayList<itemBean>();
	public String coin;  //云币   当showCoinItem：false会有这个字段
	public String total_coin; // 用户的全部云币   当showCoinItem：true会有这个字段
    public itemBean productBean;
    public reducelist reducelistBean;
    public ArrayList<reducelist> reduceListItem = new ArrayList<reducelist>();
    public int itemamount;
    public Pmethod pmethod = null;
	public String description;		
	public String promotioncode;
	public int opermode;
	
	public ArrayList<itemBean> itemArry= new ArrayList<itemBean>();
	public int seckilled;
	public productGroup productgroup;
	public  String reduceids; //	减免码id，用数组索引的方式实现
	public int delivertime;// 配送时间描述	false
	public int point;// 获得的云积分	false
	public String balance;// 余额
	public String total_balance;
	public String total_money;
	
	/**
	 * Describes a combined-purchase group; the sentinels listed on activeid decide whether an item
	 * joins the group.
	 */
	public static class productGroup {
		public int activeid;   //是否加入	-1,null:不加入，其他：term  数量累加 
		public String title; //组合活动名称
	}

	/**
	 * A delivery address record with its region id; an empty instance is created for addressItem,
	 * so its fields can be set directly.
	 */
	public static class Address implements Serializable {
		public int id;
		public int areaid; //地区id
		public String fullname;
        public String phone;
    	public String city;
		public String local;
	}
	
	/**
	 * Among the nested types, only Announcement and Address implement Serializable; desc starts empty and
	 * becomes null only if setDesc(null) is called.
	 */
	public static class Announcement  implements Serializable {
		private String name;
		private String url;
		private ArrayList<String> desc = new ArrayList<String>();
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public ArrayList<String> getDesc() {
			return desc;
		}
		public void setDesc(ArrayList<String> desc) {
			this.desc = desc;
		}
	}
	
	/**
	 * One row of the item list, or a heading row when isTitle is true; promotions starts empty,
	 * while announcements stays null until it is assigned.
	 */
	public static class itemBean {
		public boolean isTitle;
		public String name;
		public String imageurl;
		public String color;
		public String size;
		public int status; //状态描述（0：缺货，1：可购买，2：预售，3：降价，4：暂时没货，即将到货)
		public int count;  //数量 
		public String style;  //样式
		public String price;   //销售价
		public String itemcode;
		public String ordertype; //订单类型（0：购物，1：预定）
		public ArrayList<String> promotions = new ArrayList<String>();  //优惠减免 array("减100","买1送1")
		public String activeName;//组合活动名称
		public String productType;//	商品类型
		public int maxallowcount;	//最大允许购买数量
		public String yintaiprice;	
		public boolean shelfstatus;	//商品状态(0：正常，1,已经下架)
        public String discount;
		public ArrayList<Announcement> announcements; 
	} 
	
	/**
	 * A reduction code with its amount, purchasable count and discount, all held as plain ints.
	 */
	public static class reducelist {
		public int id;	//减免码id
		public String name; //减免码名称
		public int amount; //金额
		public int joincount;  //可买几件
		public int discount;  //折扣
	} 
	
	

/**
 * Region names of an address, referenced by addressArea.
 */
public static class AddressBean {
	public String city;
	public String area;
	public String province;
}


	/**
	 * Holds the selected payment mode code and the allowed modes; allowedmodes is null until it is
	 * assigned.
	 */
	public static class Pmethod {
		public String paymodecode;
		public ArrayList<PayGroupBean> allowedmodes;
	}  
	
	/**
	 * A minimal item reference, code plus count, held in itemlist.
	 */
	public static class Item {
		public String itemcode;   //款色编码
		public int count;	//购买数量
	}   
}
