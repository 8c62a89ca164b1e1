/*
 * A page block made of one large title entry, a list of product modules with prices as text, and a
 * list of buttons. In ButtonsBean, type decides how type_argu is read.
 */
package com.evtemex.bean;

import java.util.ArrayList;

public class ActionTwoBean {
	public TitleGroupBean titleGroupBean;

	public ArrayList<ModulesBean> ModulesBeanList;
	public ArrayList<ButtonsBean> ButtonsBeanList;

	/* 大图 */
	public static class TitleGroupBean {
		public String type;// 商品属性
		public String imageurl;// 商品图片地址
		public String type_argu;// 商品itemcode
	}

	/* 商品 */
	public static class ModulesBean {
		public String type;// 商品属性
		public String imageurl;// 商品图片地址
		public String type_argu;// 商品itemcode
		public String price;// 商品价格
	}

	public static class ButtonsBean {
		public String type;// 按钮的类型
		public String type_argu;// 按钮事件参数（例 type为外链时，type_argu为连接地址）
		public String name;// 按钮名字
	}
}
