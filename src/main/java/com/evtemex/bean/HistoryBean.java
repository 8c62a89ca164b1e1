package com.evtemex.bean;

/**
 * Description: 单个历史商品收藏Bean
 */
public class HistoryBean {
	/**
	 * Plain holder with no defaults, so every field starts null.
	 */
	public String imageurl;//图片地址
	public String name;//商品名称
	public String id;//itemcode
}
