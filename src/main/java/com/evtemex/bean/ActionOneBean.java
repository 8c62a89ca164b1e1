/*
 * A paged list of topics, where page_count, current_page and record_count describe paging. Each
 * topic carries its own list of module entries with image, type argument and price kept as text.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class ActionOneBean {
	public int page_count;
	public int current_page;
	public int record_count;
	public ArrayList<TopicsBean> topicsBeanList;

	public static class TopicsBean{
		public String topicstype;//专题名 :golbal精选
		public String imageurl;//专题LOGO图片地址
		public String type;//单个专题的跳转类型(单品专场0/混合专场1/外部H5)
		public String type_argu;//单个专题的跳转参数
		public ArrayList<ModulesBean> ModulesBeanList;
	}
	
	public static class ModulesBean {
		public String type;// 商品属性
		public String imageurl;// 商品图片地址
		public String type_argu;// 商品Itemcode
		public String price;// 商品价格
	}
}
