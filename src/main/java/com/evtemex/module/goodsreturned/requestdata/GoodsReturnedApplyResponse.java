/*
 * Models the reply to the return-application request. It carries the delivery contact and address,
 * the order id, and the returnable products with their reasons, SKU values and exchange options.
 * It also holds key/value option lists for refund method, product status, return type and packing
 * items. Gson maps the JSON data object onto ResponseData.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

public class GoodsReturnedApplyResponse extends BasicResponse {
	/**
	 * Gson reads the JSON field named data into this field; it stays null when the reply lacks
	 * that field.
	 */
	@SerializedName("data")
	private ResponseData responseData = null;
	public ResponseData getData() {
		return responseData;
	}

	public void setData(ResponseData data) {
		responseData = data;
	}
	/**
	 * One product offered in exchange, with its SKU values kept as a list of Sku entries.
	 */
	public static class ChangeProduct{
		public String itemcode;// 	换货商品itemcode
		public String  name;//	换货商品名称
		public String qty;//	换货商品数量
		public ArrayList<Sku> sku_property;// 换货商品sku值集合
	}
	
	public static class Reason{
		public String parentid;// 退货原因parentid
		public String reasonid;//	退货原因id
		public String reason;//	退货原因名称
	}
	
	public static class Sku{
		public String name;
		public String value;
		public String url;
	}
	/**
	 * Generic key/value pair used for every option list in ResponseData and also by the
	 * shipping-company reply.
	 */
	public static class MapParam{
		public String value;
		public String key;
	}
	
    /**
     * A returnable product. Numeric values such as price, maxqty and qty are kept as strings, so
     * callers parse them before doing arithmetic.
     */
    public static class RmaProduct
    {

        //////商品信息

        /**
         * 商品信息ID
         */
        public String                 id;
        
        /**
         * sku属性json
         */
        public ArrayList<Sku> sku_property;
        
        /**
         *  退货原因集合
         */
        public ArrayList<Reason> rmareasons;

        /**
         * 红包
         */
        public String                 point;

        /**
         * 原始价格
         */
        public String                 price;

        /**
         * 原始单位
         */
        public String                 currencycodename;

        /**
         * 商品汇率
         */
        public String                 exchangeratename;

        /**
         * 可退货商品数
         */
        public String                 maxqty;
        
        /**
         * 商品图片
         */
        public String                 imgurl;
        
        /**
         * 商品itemcode
         */
        public String                 itemcode;
        
        
        /**
         * 商品名称
         */
        public String                 name;
        
        /**
         *  换货商品集合
         */
        public ArrayList<ChangeProduct> changeproducts;
        
        /**
         * 退货原因
         */
        public String				rmareasonmemo;
        
        /**
         *上传图片路径
         *已上传的图片url放在前面，新添加的本地图片放在后面
         */
        public ArrayList<String> upimgurls;
        
        /**
         * 选择退货原因时，商品所选择的数量
         */
        public String qty;
        
    }
    
    /**
     * A notice with a name, a link and its text.
     */
    public static class Announcement
    {

        /**
         * 公告名称
         */
        public String    name;

        /**
         * 公告地址
         */
        public String    url;
        
        /**
         * 公告内容
         */
        public String    desc;
    }
    
    /**
     * Body of the reply. refundmode and returnedtype are read from the JSON names refundmethod and
     * prorefundmode, so renaming these Java fields does not change the wire format.
     */
    public static class ResponseData
    {
        /**
         *  收货人姓名
         */
        public String                 receiver;

        /**
         * 收货人手机号码
         */
        public String                 mobilephone;

        /**
         * 收货人电话
         */
        public String                 telphone;

        /**
         * 收货人收货地址
         */
        public String                 shippingaddress;

        /**
         * 收货人收货地址id
         */
        public String                 shippingaddressid;
        
        /**
         * 订单ID
         */
        public String                 orderid;
        
        /**
         * 可退货商品集合
         */
        public ArrayList<RmaProduct> rmaproducts;
        
        /**
         * 退货方式 1货到退款 2汇款 3公司货到退款 4公司款到发货 
         */
        @SerializedName("refundmethod")
        public ArrayList<MapParam> refundmode;
        
        /**
         * 退货状态
         */
        public ArrayList<MapParam> productstatus;
        
        /**
         * 退货类型
         */
        @SerializedName("prorefundmode")
        public ArrayList<MapParam> returnedtype;
        
        /**
         * 包装清单
         */
        public ArrayList<MapParam> packitems;
        
        /**
         * getData and setData read and write rmaproducts, the same list as the field.
         */
        public ArrayList<RmaProduct> getData() {
			return rmaproducts;
		}

		public void setData(ArrayList<RmaProduct> data) {
			rmaproducts = data;
		}
    }
}
