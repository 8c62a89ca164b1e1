/*
 * Builds in-memory mock responses for the coupon screens: coupon lists with scope data, channel
 * and order-number lists, a paged coupon list response, an activation response and a scope list.
 * Each response builder fills a data object, then passes the response to
 * `TestDataBuilderCommon.setBasicResponseSuccess` and returns that call's result. `getCouponList`
 * delegates per-item coupon-type fields to `buildCouponData`, which uses `getCouponScopeList` for
 * shop and brand types. `getGetScopeListResponse` is what `MyCouponGridActivity` shows in debug
 * mode.
 */
package com.evtemex.module.promotion.utils;

import com.evtemex.module.promotion.requestdata.ActivePromotionsCodeResponse;
import com.evtemex.module.promotion.requestdata.GetScopeListResponse;
import com.evtemex.module.promotion.requestdata.PromotionListResponse;

import java.util.ArrayList;

/**
 * @ClassName: TestDataBuilderMyCoupon
 * @Description: 我的优惠券--模拟数据
 * 
 */
public class TestDataBuilderMyCoupon {
	

	/**
	 * @Title: getCouponScopeList 
	 * @Description: 获取 优惠券的对应范围
	 * @param promotiontype
	 * @param size
	 * @param message
	 * @return ArrayList<CouponScope>
	 */
	public static ArrayList<PromotionListResponse.CouponScope> getCouponScopeList(int promotiontype, int size, String message) {
		// Produces `size` entries with ids "0" to "size-1" and both name and type set to message
		// plus index. For example, message "店铺" and i=3 give "店铺3"; a size of 0 or less gives an
		// empty list.
		ArrayList<PromotionListResponse.CouponScope> couponScope = new ArrayList<PromotionListResponse.CouponScope>();
		for(int i=0; i < size; i++){
			PromotionListResponse.CouponScope bean = new PromotionListResponse.CouponScope();
			bean.id = "" + i;
			bean.name = message+i;
			bean.type = message+i;
			couponScope.add(bean );
		}
		return couponScope;
	}
	
	/**
	 * Item ids run from `start` to `start+size-1`; for example, start 10 and size 5 give ids "10"
	 * to "14". `status` must parse as an integer, or `Integer.valueOf` throws
	 * `NumberFormatException`.
	 */
	public static ArrayList<PromotionListResponse.Item> getCouponList(int size, String status, int start) {
		ArrayList<PromotionListResponse.Item> items = new ArrayList<PromotionListResponse.Item>();
		for(int i=0; i < size; i++){
			PromotionListResponse.Item data = new PromotionListResponse.Item();
			data.id = "" + (start + i);
			data.name = "线上会员转线下满350减50" + i;
			data.activetime = "2015-04-28 17:46:56";
			data.desc = i + " 满350元减30元";
			data.code = "3969040a8481939a" + i;
			data.channel = "示例商城触屏版、移动客户端";
			data.ordernumber = "131646441";
			data.validtime = "2015-04-15 16:42 至 2015-06-15 16:42";
			data.status = Integer.valueOf(status);
			data.statusname = "可使用";
			data.discount = "30.00";
			
			// Cycles the type through 0, 1, 2, 3, so every four consecutive items cover shop,
			// brand, site-wide and single-product coupons.
			int promotiontype = i % 4;
			buildCouponData(promotiontype, data);
			items.add(data);
		}
		return items;
	}
	
	/**
	 * @Title: buildCouponData 
	 * @Description: 根据数据，模拟构建优惠券的相关数据,其中包括 promotiontype、promotiondesc、couponscopelist、couponscondition
	 * @param promotiontype
	 * @param data
	 */
	public static void buildCouponData(int promotiontype, PromotionListResponse.Item data) {
		// Cases 0 and 1 attach a 10-entry scope list; cases 2 and 3 leave `couponscopelist`
		// untouched. Any other value leaves `data` unchanged.
		switch (promotiontype) {
		case 0:
			data.promotiontype = "4";
			data.promotiondesc = "店铺券";
			data.couponscopelist = getCouponScopeList(promotiontype, 10, "店铺");
			data.couponscondition = "(特例品、限时尊抢等除外)";
			break;
		case 1:
			data.promotiontype = "2";
			data.promotiondesc = "品牌券";
			data.couponscopelist = getCouponScopeList(promotiontype, 10, "品牌");
			data.couponscondition = "(限时尊抢商品等除外)";
			break;
		case 2:
			data.promotiontype = "1";
			data.promotiondesc = "全场券";
			data.couponscondition = "(特例品、限时尊抢等除外)";
			break;
		case 3:
			data.promotiontype = "3";
			data.promotiondesc = "单品券";
			data.couponscondition = "(限时尊抢商品等除外)";
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: getChannelStringList 
	 * @Description: 获取 优惠券的 渠道List
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getChannelStringList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("示例商城触屏版");
		list.add("移动客户端");
		return list;
	}

	/**
	 * @Title: getOrderNumberStringList 
	 * @Description: 获取 优惠券的 订单号List
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getOrderNumberStringList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("131646441");
		list.add("131656464");
		return list;
	}
	
	/**
	 * @Title: getGoodsReturnedApplyResponse 
	 * @Description: 模拟 我的优惠券列表 返回的 数据
	 * @param statuType
	 * @param pageNum
	 * @return PromotionListResponse
	 */
	public static PromotionListResponse getGoodsReturnedApplyResponse(String statuType, int pageNum) {
		PromotionListResponse response = new PromotionListResponse();
		PromotionListResponse.ResponseData data = new PromotionListResponse.ResponseData();
		// With five records per page, item ids start at `5*pageNum`; for example, page 2 gives ids
		// "10" to "14". The page count is fixed at 3 whatever page is requested.
		data.curpage = pageNum;
		data.recordcount = 5;
		data.pagecount = 3;
		data.items = getCouponList(data.recordcount, statuType, data.recordcount * pageNum);
		
		response.setData(data);
		
		// The returned response replaces the local one, so whatever `setBasicResponseSuccess`
		// returns is what callers receive.
		response = TestDataBuilderCommon.setBasicResponseSuccess(response);
		return response;
		
	}

	/**
	 * @Title: getActivePromotionsCodeResponse 
	 * @Description: 模拟 激活优惠券返回数据
	 * @return ActivePromotionsCodeResponse
	 */
	public static ActivePromotionsCodeResponse getActivePromotionsCodeResponse() {
		ActivePromotionsCodeResponse response = new ActivePromotionsCodeResponse();
		ActivePromotionsCodeResponse.ResponseData data = new ActivePromotionsCodeResponse.ResponseData();
		
		data.status = TestDataBuilderCommon.getRandomNumber(3, 0);
		
		response = TestDataBuilderCommon.setBasicResponseSuccess(response);
		return response;
	}
	
	/**
	 * @Title: getGetScopeListResponse 
	 * @Description: 模拟获取适用范围列表数据
	 * @return GetScopeListResponse
	 */
	public static GetScopeListResponse getGetScopeListResponse() {
		GetScopeListResponse response = new GetScopeListResponse();
		// Yields ten brand entries with ids "0" to "9" and names "品牌0" to "品牌9".
		response.responseData = getDataList(1, 10, "品牌");
		response = TestDataBuilderCommon.setBasicResponseSuccess(response);
		return response;
	}

	/**
	 * @Title: getDataList 
	 * @Description: 模拟 适用范围列表数据  品牌或者 店铺
	 * @param type
	 * @param size
	 * @param message
	 * @return ArrayList<ResponseData>
	 */
	public static ArrayList<GetScopeListResponse.ResponseData> getDataList(int type, int size, String message) {
		// Only `size` and `message` shape the output: each entry gets id i and name message plus
		// i.
		ArrayList<GetScopeListResponse.ResponseData> data = new ArrayList<GetScopeListResponse.ResponseData>();
		for(int i=0; i < size; i++){
			GetScopeListResponse.ResponseData item = new GetScopeListResponse.ResponseData();
			item.id = "" + i;
			item.name = message+ i;
			data.add(item );
		}
		return data;
	}

}
