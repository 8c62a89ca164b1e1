/*
 * Callback that receives a chosen key and value, an isSortId flag and a map of ProductListBean
 * filter items.
 */
package com.evtemex.view;

import com.evtemex.bean.ProductListBean;

import java.util.HashMap;

/**
 * 
 * 类描述：商品分类和排序侦听
 */
public interface MenuIntemClickListener {

	public void onChange(String key, boolean isSortId,
			HashMap<String, ProductListBean.FilterItem> list, String value);
}
