/*
 * Builds a HomeNewBean from the "data" object of a response. It walks ten arrays (re_item,
 * hotbrand, banner, upperfunczone, clothing, beauty, promotion, famous, category and ylike) and
 * copies each element into a matching inner item type. Every list is created before any JSON is
 * read, so each list is non-null on the returned bean even when its array has no elements. Parsing
 * stops with MyException when "general", "banner" and "promotion" are all null. One field,
 * itemNode, serves as the cursor for every loop, and all the node fields are replaced on each
 * call.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.HomeNewBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class HomeNewParser extends BaseParse {
	/**
	 * Holds the result of the latest call; a new bean replaces it each time parse runs.
	 */
	private HomeNewBean homeBean;
	private CXJsonNode dataNode;
	private CXJsonNode bannerNode;
	private CXJsonNode bannerArrayNode;
	/**
	 * Shared cursor that points at the element being copied in whichever loop is running. After
	 * parse it is left on the last element read.
	 */
	private CXJsonNode itemNode;
	private CXJsonNode promotionNode;
	private CXJsonNode promotionArrayNode;
	private CXJsonNode re_itemNode;
	private CXJsonNode luxury;
	private CXJsonNode category;
	private CXJsonNode ylike;
	private CXJsonNode upperfunczoneArrayNode;
	private CXJsonNode clothingArrayNode;
	private CXJsonNode beautyArrayNode;
	private CXJsonNode hotbrand;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonRoot)
			throws JSONException, ServerCustomException, MyException {
		homeBean = new HomeNewBean();

		// All ten lists exist before the data check and the loops. So an array with no elements
		// yields an empty list rather than null.
		homeBean.bannerList = new ArrayList<HomeNewBean.BannerItem>();
		homeBean.upperfunczoneList = new ArrayList<HomeNewBean.Upperfunczone>();
		homeBean.re_itemList = new ArrayList<HomeNewBean.Re_item>();
		homeBean.promotionList = new ArrayList<HomeNewBean.PromotionItem>();
		homeBean.hotbrandList = new ArrayList<HomeNewBean.HotbrandItem>();
		homeBean.LuxuryList = new ArrayList<HomeNewBean.LuxuryItem>();
		homeBean.CategoryList = new ArrayList<HomeNewBean.CategoryItem>();
		homeBean.YlikeList = new ArrayList<HomeNewBean.YlikeItem>();
		homeBean.clothingList = new ArrayList<HomeNewBean.Clothing>();
		homeBean.beautyList = new ArrayList<HomeNewBean.Beauty>();
		
		
		
		dataNode = jsonRoot.GetSubNode("data");
		// The response is rejected only when all three of these keys are null; one non-null key is
		// enough to continue. The other seven arrays play no part in this check.
		if (dataNode.isNull("general") && dataNode.isNull("banner")
				&& dataNode.isNull("promotion")) {
			throw new MyException("暂无数据");
		}

		// 热销
		re_itemNode = dataNode.getArray("re_item");
		for (int i = 0; i < re_itemNode.GetArrayLength(); i++) {
			// Item types are inner classes created through homeBean.new, so each item is bound to
			// this bean instance.
			HomeNewBean.Re_item re_item = homeBean.new Re_item();
			itemNode = re_itemNode.GetSubNode(i);
			re_item.image_url = itemNode.GetString("image_url");
			re_item.id = itemNode.GetString("id");
			try {
				// The pattern always shows exactly two decimals and at least one integer digit,
				// with no grouping. So 12.5 becomes "12.50", 0.3 becomes "0.30" and 1234.567
				// becomes "1234.57". A new DecimalFormat is made for each item.
				DecimalFormat df = new DecimalFormat("##0.00");
				re_item.price = df.format(itemNode.GetDouble("price"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// discount is filled from the "brandname" key, not from a key named discount.
			re_item.discount = itemNode.GetString("brandname");
			re_item.itemcode = itemNode.GetString("itemcode");
			homeBean.re_itemList.add(re_item);
		}

		// 热销品牌
		hotbrand = dataNode.getArray("hotbrand");
		for (int i = 0; i < hotbrand.GetArrayLength(); i++) {
			HomeNewBean.HotbrandItem hotbrandItem = homeBean.new HotbrandItem();
			itemNode = hotbrand.GetSubNode(i);
			hotbrandItem.id = itemNode.GetString("id");
			hotbrandItem.title = itemNode.GetString("title");
			hotbrandItem.sort = itemNode.GetString("sort");
			hotbrandItem.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			hotbrandItem.image_url = itemNode.GetString("image_url");
			hotbrandItem.parament = itemNode.GetString("parament");
			homeBean.hotbrandList.add(hotbrandItem);
		}
		// BANNER
		bannerArrayNode = dataNode.getArray("banner");
		for (int i = 0; i < bannerArrayNode.GetArrayLength(); i++) {
			HomeNewBean.BannerItem bannerItem = homeBean.new BannerItem();
			itemNode = bannerArrayNode.GetSubNode(i);
			bannerItem.id = itemNode.GetString("id");
			// On banner items, ordertype is read from the "sort" key.
			bannerItem.ordertype = itemNode.GetString("sort");
			bannerItem.title = itemNode.GetString("title");
			bannerItem.image_url = itemNode.GetString("image_url");
			bannerItem.targetfunctionid = itemNode.GetString("targetfunctionid");
			bannerItem.parament = itemNode.GetString("parament");
			homeBean.bannerList.add(bannerItem);
		}
		// upperfunczone
		upperfunczoneArrayNode = dataNode.getArray("upperfunczone");
		for (int i = 0; i < upperfunczoneArrayNode.GetArrayLength(); i++) {
			// upperfunczone, clothing and beauty elements all carry the same thirteen string
			// fields, each read from the key of the same name.
			HomeNewBean.Upperfunczone upperfunczone = homeBean.new Upperfunczone();
			itemNode = upperfunczoneArrayNode.GetSubNode(i);
			upperfunczone.id = itemNode.GetString("id");
			upperfunczone.image_url = itemNode.GetString("image_url");
			upperfunczone.title = itemNode.GetString("title");
			upperfunczone.sort = itemNode.GetString("sort");
			upperfunczone.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			upperfunczone.parament = itemNode.GetString("parament");
			upperfunczone.topmessage = itemNode.GetString("topmessage");
			upperfunczone.leftmessage = itemNode.GetString("leftmessage");
			upperfunczone.rootmessage = itemNode.GetString("rootmessage");
			upperfunczone.rightmessage = itemNode.GetString("rightmessage");
			upperfunczone.desc = itemNode.GetString("desc");
			upperfunczone.offtime = itemNode.GetString("offtime");
			// Here areadatatype is read without a try block, so a failure on it ends the whole
			// parse.
			upperfunczone.areadatatype = itemNode.GetString("areadatatype");
			homeBean.upperfunczoneList.add(upperfunczone);
		}
		// clothing
		clothingArrayNode = dataNode.getArray("clothing");
		for (int i = 0; i < clothingArrayNode.GetArrayLength(); i++) {
			HomeNewBean.Clothing clothing = homeBean.new Clothing();
			itemNode = clothingArrayNode.GetSubNode(i);
			clothing.id = itemNode.GetString("id");
			clothing.image_url = itemNode.GetString("image_url");
			clothing.title = itemNode.GetString("title");
			clothing.sort = itemNode.GetString("sort");
			clothing.targetfunctionid = itemNode.GetString("targetfunctionid");
			clothing.parament = itemNode.GetString("parament");
			clothing.topmessage = itemNode.GetString("topmessage");
			clothing.leftmessage = itemNode.GetString("leftmessage");
			clothing.rootmessage = itemNode.GetString("rootmessage");
			clothing.rightmessage = itemNode.GetString("rightmessage");
			clothing.desc = itemNode.GetString("desc");
			clothing.offtime = itemNode.GetString("offtime");
			clothing.areadatatype = itemNode.GetString("areadatatype");
			homeBean.clothingList.add(clothing);
		}

		// beauty
		beautyArrayNode = dataNode.getArray("beauty");
		for (int i = 0; i < beautyArrayNode.GetArrayLength(); i++) {
			HomeNewBean.Beauty beauty = homeBean.new Beauty();
			itemNode = beautyArrayNode.GetSubNode(i);
			beauty.id = itemNode.GetString("id");
			beauty.image_url = itemNode.GetString("image_url");
			beauty.title = itemNode.GetString("title");
			beauty.sort = itemNode.GetString("sort");
			beauty.targetfunctionid = itemNode.GetString("targetfunctionid");
			beauty.parament = itemNode.GetString("parament");
			beauty.topmessage = itemNode.GetString("topmessage");
			beauty.leftmessage = itemNode.GetString("leftmessage");
			beauty.rootmessage = itemNode.GetString("rootmessage");
			beauty.rightmessage = itemNode.GetString("rightmessage");
			beauty.desc = itemNode.GetString("desc");
			beauty.offtime = itemNode.GetString("offtime");
			beauty.areadatatype = itemNode.GetString("areadatatype");
			homeBean.beautyList.add(beauty);
		}

		// 名媛汇
		promotionNode = dataNode.getArray("promotion");
		for (int i = 0; i < promotionNode.GetArrayLength(); i++) {
			// Promotion items add desc to six fields shared with luxury and category items: id,
			// sort, title, targetfunctionid, parament and image_url.
			HomeNewBean.PromotionItem promotionItem = homeBean.new PromotionItem();
			itemNode = promotionNode.GetSubNode(i);
			promotionItem.id = itemNode.GetString("id");
			promotionItem.sort = itemNode.GetString("sort");
			promotionItem.title = itemNode.GetString("title");
			promotionItem.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			promotionItem.parament = itemNode.GetString("parament");
			promotionItem.image_url = itemNode.GetString("image_url");
			promotionItem.desc = itemNode.GetString("desc");
			homeBean.promotionList.add(promotionItem);
		}
		// 奢侈品
		luxury = dataNode.getArray("famous");

		// LuxuryList is filled from the "famous" array, not from a key named luxury.
		for (int i = 0; i < luxury.GetArrayLength(); i++) {
			HomeNewBean.LuxuryItem luxuryItem = homeBean.new LuxuryItem();
			itemNode = luxury.GetSubNode(i);
			luxuryItem.id = itemNode.GetString("id");
			luxuryItem.sort = itemNode.GetString("sort");
			luxuryItem.title = itemNode.GetString("title");
			luxuryItem.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			luxuryItem.parament = itemNode.GetString("parament");
			luxuryItem.image_url = itemNode.GetString("image_url");
			homeBean.LuxuryList.add(luxuryItem);
		}
		// 品类配制
		category = dataNode.getArray("category");

		for (int i = 0; i < category.GetArrayLength(); i++) {
			// Category items read the same six keys as luxury items.
			HomeNewBean.CategoryItem categoryItem = homeBean.new CategoryItem();
			itemNode = category.GetSubNode(i);
			categoryItem.id = itemNode.GetString("id");
			categoryItem.sort = itemNode.GetString("sort");
			categoryItem.title = itemNode.GetString("title");
			categoryItem.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			categoryItem.parament = itemNode.GetString("parament");
			categoryItem.image_url = itemNode.GetString("image_url");
			homeBean.CategoryList.add(categoryItem);
		}
		// 猜你喜欢
		ylike = dataNode.getArray("ylike");

		for (int i = 0; i < ylike.GetArrayLength(); i++) {
			HomeNewBean.YlikeItem ylikeItem = homeBean.new YlikeItem();
			itemNode = ylike.GetSubNode(i);
			ylikeItem.id = itemNode.GetString("id");

			ylikeItem.itemcode = itemNode.GetString("itemcode");
			ylikeItem.name = itemNode.GetString("name");
			ylikeItem.image_url = itemNode.GetString("image_url");
			ylikeItem.targetfunctionid = itemNode
					.GetString("targetfunctionid");
			// Unlike re_item, this price is kept as the raw string with no two-decimal formatting.
			// Ylike items read neither sort nor parament.
			ylikeItem.price = itemNode.GetString("price");
			homeBean.YlikeList.add(ylikeItem);
		}

		// Each list keeps its array's element order.
		return homeBean;
	}
}
