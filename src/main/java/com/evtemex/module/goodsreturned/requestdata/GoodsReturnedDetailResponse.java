package com.evtemex.module.goodsreturned.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;

/**
 * Reply for one return's details; the JSON "data" object maps to ResponseData.
 */
public class GoodsReturnedDetailResponse extends BasicResponse {
	@SerializedName("data")
	private ResponseData responseData = null;

	public ResponseData getData() {
		return responseData;
	}

	public void setData(ResponseData data) {
		responseData = data;
	}

	/**
	 * Products reuse the application page's RmaProduct type, so field changes there affect this
	 * reply too. Amounts and quantities are strings.
	 */
	public static class ResponseData {
		/**
		 * 是否可以填写物流信息 true可以,false不可以
		 */
		public boolean iswritelogistics;
		/**
		 * 退货单号
		 */
		public String rmaid;
		/**
		 * 订单号
		 */
		public String orderid;
		/**
		 * 公司id
		 */
		public String	companyid;
		/**
		 * 退货状态
		 */
		public String	statusname;
		/**
		 * 收货人
		 */
		public String	linkman;
		/**
		 * 手机
		 */
		public String	cellphone;
		/**
		 * 电话号码
		 */
		public String	shippingphone;
		/**
		 * 地址
		 */
		public String	address;
		/**
		 * 退货数量
		 */
		public String	totalqty;
		/**
		 * 折让金额
		 */
		public String	discountrebate;
		/**
		 *  退货金额
		 */
		public String	returnamount;
		/**
		 * 退换货类型名称
		 */
		public String	rmaname;
		public String	proreturnname;
		/**
		 * 运费
		 */
		public String	freight;
		/**
		 * 是否显示运费
		 */
		public boolean	displayfreight;
		
		/**
		 * 现金支付
		 */
		public String cash;//	number	现金支付
		/**
		 * 京币支付
		 */
		public String coin;//	number	京币支付
		/**
		 * 余额支付
		 */
		public String balance;//	number	余额支付
		
		/**
		 * 物流名称
		 */
		public String companyname;
		/**
		 * 物流号
		 */
		public String logisticsno;
		/**
		 *退款方式 
		 *1货到退款 2汇款 3公司货到退款 4公司款到发货 
		 */
		public String refundname;
		
		public String shippingaddress;//	string	地址
		
		public String shippingcontractwith;//	string	收货人

		/**
		 *上传图片路径
		 *已上传的图片url放在前面，新添加的本地图片放在后面
		 */
		public ArrayList<String> upimgurls;
		/**
		 * 包含itemcode等信息
		 */
		public ArrayList<GoodsReturnedApplyResponse.RmaProduct>	products;  
		/**
		 * getData and setData are aliases for products.
		 */
		public ArrayList<GoodsReturnedApplyResponse.RmaProduct> getData() {
			return products;
		}

		public void setData(ArrayList<GoodsReturnedApplyResponse.RmaProduct> data) {
			products = data;
		}
	}
}
