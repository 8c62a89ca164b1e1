/*
 * Home page data in four sections: notice, promotion, banner and general. Each section holds
 * mtype, a title and its own item list. The nested classes are inner, not static, so the language
 * requires an enclosing HomeBean instance to create them with new. Item shapes differ slightly:
 * notice items carry no image_url and general items carry no ordertype.
 */
package com.evtemex.bean;

import java.util.ArrayList;

/**
 * Description: 首页数据处理Bean
 */
public class HomeBean {

	public Notice notice;

	public Promotion promotion;

	public Banner banner;

	public General general;

	/**
	 * Notice entries are text only, with title, order type, jump type and argument, and id.
	 */
	public class NoticeItem {
		public String title;
		public String ordertype;
		public String type;
		public String type_argu;
		public String id;
	}

	public class PromotionItem {
		public String title;
		public String image_url;
		public String ordertype;
		public String type;
		public String type_argu;
		public String id;
	}

	public class BannerItem {
		public String title;
		public String image_url;
		public String ordertype;
		public String type;
		public String type_argu;
		public String id;
	}

	public class GeneralItem {
		public String title;
		public String image_url;
		public String type;
		public String type_argu;
		public String id;
	}

	/**
	 * Each section wrapper pairs its item list with the section's mtype and title.
	 */
	public class Notice {
		public ArrayList<NoticeItem> noticeList;
		public String mtype;
		public String title;
	}

	public class Promotion {
		public ArrayList<PromotionItem> promotionList;
		public String mtype;
		public String title;
	}

	public class Banner {
		public ArrayList<BannerItem> bannerList;
		public String mtype;
		public String title;
	}

	public class General {
		public ArrayList<GeneralItem> generalList;
		public String mtype;
		public String title;
	}

}
