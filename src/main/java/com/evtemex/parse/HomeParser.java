/*
 * Builds a HomeBean with four sections (notice, general, banner and promotion). Each section holds
 * a title, an mtype and a list read from that section's "items" array under "data". The section
 * objects and their lists are created first, and then the sections are read in that order.
 * MyException is thrown when general, banner and promotion are all null. "notice" is not part of
 * that check but is always read, first.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.HomeBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.BaseParse;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 主页解析类
 * */
public class HomeParser extends BaseParse {
	/**
	 * Holds the result of the latest call. The node fields below act as cursors and are replaced
	 * on each call.
	 */
	private HomeBean homeBean;
	private CXJsonNode dataNode;
	private CXJsonNode bannerNode;
	private CXJsonNode bannerArrayNode;
	private CXJsonNode itemNode;
	private CXJsonNode noticeNode;
	private CXJsonNode noticeArrayNode;
	private CXJsonNode generalNode;
	private CXJsonNode generalArrayNode;
	private CXJsonNode promotionNode;
	private CXJsonNode promotionArrayNode;

	@Override
	public Object parse(Context mContext, CXJsonNode jsonRoot)
			throws JSONException, ServerCustomException, MyException {
		homeBean = new HomeBean();
		// Sections are inner-class instances created through homeBean.new. Each must exist before
		// its title, mtype and list are assigned below.
		homeBean.banner = homeBean.new Banner();
		homeBean.general = homeBean.new General();
		homeBean.notice = homeBean.new Notice();
		homeBean.promotion = homeBean.new Promotion();
		homeBean.banner.bannerList = new ArrayList<HomeBean.BannerItem>();
		homeBean.general.generalList = new ArrayList<HomeBean.GeneralItem>();
		homeBean.notice.noticeList = new ArrayList<HomeBean.NoticeItem>();
		homeBean.promotion.promotionList = new ArrayList<HomeBean.PromotionItem>();
		dataNode = jsonRoot.GetSubNode("data");
		// One non-null key among the three is enough to pass. After that, every section is read
		// unconditionally.
		if (dataNode.isNull("general") && dataNode.isNull("banner")
				&& dataNode.isNull("promotion")) {
			throw new MyException("暂无数据");
		}
		// 公告
		noticeNode = dataNode.GetSubNode("notice");
		homeBean.notice.title = noticeNode.GetString("title");
		homeBean.notice.mtype = noticeNode.GetString("mtype");
		noticeArrayNode = noticeNode.getArray("items");

		for (int i = 0; i < noticeArrayNode.GetArrayLength(); i++) {
			HomeBean.NoticeItem noticeItem = homeBean.new NoticeItem();
			itemNode = noticeArrayNode.GetSubNode(i);

			noticeItem.id = itemNode.GetString("id");
			// Notice items carry ordertype but no image_url. General items, below, have image_url
			// but no ordertype.
			noticeItem.ordertype = itemNode.GetString("ordertype");
			noticeItem.title = itemNode.GetString("title");
			noticeItem.type = itemNode.GetString("type");
			noticeItem.type_argu = itemNode.GetString("type_argu");
			homeBean.notice.noticeList.add(noticeItem);

		}
		// 信息
		generalNode = dataNode.GetSubNode("general");
		homeBean.general.title = generalNode.GetString("title");
		homeBean.general.mtype = generalNode.GetString("mtype");
		generalArrayNode = generalNode.getArray("items");

		for (int i = 0; i < generalArrayNode.GetArrayLength(); i++) {
			HomeBean.GeneralItem generalItem = homeBean.new GeneralItem();
			itemNode = generalArrayNode.GetSubNode(i);
			generalItem.id = itemNode.GetString("id");
			generalItem.title = itemNode.GetString("title");
			generalItem.type = itemNode.GetString("type");
			generalItem.type_argu = itemNode.GetString("type_argu");
			generalItem.image_url = itemNode.GetString("image_url");
			homeBean.general.generalList.add(generalItem);

		}
		// BANNER
		bannerNode = dataNode.GetSubNode("banner");

		homeBean.banner.title = bannerNode.GetString("title");
		homeBean.banner.mtype = bannerNode.GetString("mtype");

		bannerArrayNode = bannerNode.getArray("items");
		for (int i = 0; i < bannerArrayNode.GetArrayLength(); i++) {
			HomeBean.BannerItem bannerItem = homeBean.new BannerItem();
			itemNode = bannerArrayNode.GetSubNode(i);
			bannerItem.id = itemNode.GetString("id");
			// Banner and promotion items read the same six keys, including both ordertype and
			// image_url.
			bannerItem.ordertype = itemNode.GetString("ordertype");
			bannerItem.title = itemNode.GetString("title");
			bannerItem.type = itemNode.GetString("type");
			bannerItem.image_url = itemNode.GetString("image_url");
			bannerItem.type_argu = itemNode.GetString("type_argu");
			homeBean.banner.bannerList.add(bannerItem);
		}

		// 促销
		promotionNode = dataNode.GetSubNode("promotion");
		homeBean.promotion.title = promotionNode.GetString("title");
		homeBean.promotion.mtype = promotionNode.GetString("mtype");

		promotionArrayNode = promotionNode.getArray("items");
		for (int i = 0; i < promotionArrayNode.GetArrayLength(); i++) {
			HomeBean.PromotionItem promotionItem = homeBean.new PromotionItem();
			itemNode = promotionArrayNode.GetSubNode(i);
			promotionItem.id = itemNode.GetString("id");
			promotionItem.ordertype = itemNode.GetString("ordertype");
			promotionItem.title = itemNode.GetString("title");
			promotionItem.type = itemNode.GetString("type");
			promotionItem.type_argu = itemNode.GetString("type_argu");
			promotionItem.image_url = itemNode.GetString("image_url");
			homeBean.promotion.promotionList.add(promotionItem);

		}
		return homeBean;
	}

}
