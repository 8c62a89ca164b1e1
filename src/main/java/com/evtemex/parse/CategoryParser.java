/*
 * Turns the response's data array into a new list of CategoryBean objects, one per element and in
 * array order, copying name, search condition (stored as the category id), icon, parent id and
 * type; the list is both returned and kept in the public categories field.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.CategoryBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 二级列表分类
 * 
 */
public class CategoryParser implements IParser {

	private CXJsonNode jsonArray;
	private CXJsonNode subNode;
	public List<CategoryBean> categories;
	private CategoryBean categoryBean;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		categories=new ArrayList<CategoryBean>();
		jsonArray = cxJsonNode.getArray("data");
		for (int i = 0; i < jsonArray.GetArrayLength(); i++) {
			subNode = jsonArray.GetSubNode(i);
			categoryBean=new CategoryBean();
			categoryBean.setName(subNode.GetString("name"));
			categoryBean.setCateid(subNode.GetString("search_condition"));
			categoryBean.setIcon(subNode.GetString("icon"));
			// parent_id is read as an int and turned into text by concatenation, so 12 becomes
			// "12".
			categoryBean.setParentId(subNode.GetInt("parent_id")+"");
			categoryBean.setType(subNode.GetInt("type"));
			categories.add(categoryBean);
		}

		return categories;
	}
	
}
