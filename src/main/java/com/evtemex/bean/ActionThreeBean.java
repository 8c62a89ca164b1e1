/*
 * Two topic groups with the same shape, each made of one title entry and a list of module entries.
 * TitleGroupBean and ModulesBean are shared by both groups, so a change to either class changes
 * both groups.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class ActionThreeBean {
	public TopicsOneBean topicsOneBean;
	public TopicsTwoBean topicsTwoBean;

	public static class TopicsOneBean {
		public TitleGroupBean titleGroupOneBean;
		public ArrayList<ModulesBean> modulesOneBeanlist;
	}

	public static class TopicsTwoBean {
		public TitleGroupBean titleGroupTwoBean;
		public ArrayList<ModulesBean> modulesTwoBeanList;
	}

	public static class TitleGroupBean {
		public String type;// 专题头条TITLE商品属性
		public String imageurl;// 专题头条TITLE商品图片地址
		public String type_argu;// 专题头条TITLE商品itemcode
	}

	public static class ModulesBean {
		public String type;// 专题元素商品属性
		public String imageurl;// 专题元素商品地址
		public String type_argu;// 专题元素商品itemcode
	}
}
