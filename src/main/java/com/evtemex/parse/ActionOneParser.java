/*
 * Parses a paged topic listing into a new ActionOneBean. It copies page_count, current_page and
 * record_count as ints, then builds a TopicsBean for each data.topics element. Each bean takes its
 * topicstype, the imageurl, type and type_argu from its titlegroup, and one ModulesBean per
 * modules entry. A missing or empty topics array raises MyException, so an empty page surfaces as
 * an error rather than as an empty list.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionOneBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 调取Action接口
 */
public class ActionOneParser implements IParser {
	/**
	 * Scratch references reassigned with a new object before every add, so no two list entries
	 * share an instance.
	 */
	private ActionOneBean actionOneBean;
	private ActionOneBean.TopicsBean topicsBean;
	private ActionOneBean.ModulesBean ModulesBean;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		actionOneBean = new ActionOneBean();
		actionOneBean.topicsBeanList = new ArrayList<ActionOneBean.TopicsBean>();
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		actionOneBean.page_count = dataNode.GetInt("page_count");
		actionOneBean.current_page = dataNode.GetInt("current_page");
		actionOneBean.record_count = dataNode.GetInt("record_count");
		// 解析主题
		CXJsonNode topicArray = dataNode.getArray("topics");
		if (topicArray != null && topicArray.GetArrayLength() > 0) {
			for (int j = 0; j < topicArray.GetArrayLength(); j++) {
				topicsBean = new ActionOneBean.TopicsBean();
				topicsBean.ModulesBeanList = new ArrayList<ActionOneBean.ModulesBean>();
				CXJsonNode topicNode = topicArray.GetSubNode(j);
				topicsBean.topicstype = topicNode.GetString("topicstype");
				// titlegroup is a single object, not an array; its three fields are flattened onto
				// the topic bean itself.
				CXJsonNode titlegroupNode = topicNode.GetSubNode("titlegroup");
				topicsBean.imageurl = titlegroupNode.GetString("imageurl");
				topicsBean.type = titlegroupNode.GetString("type");
				topicsBean.type_argu = titlegroupNode.GetString("type_argu");
				CXJsonNode modulesArray = topicNode.getArray("modules");
				// Modules are added in server order, each as a new ModulesBean carrying imageurl,
				// price, type and type_argu.
				for (int k = 0; k < modulesArray.GetArrayLength(); k++) {
					ModulesBean = new ActionOneBean.ModulesBean();
					CXJsonNode modulesNode = modulesArray.GetSubNode(k);
					ModulesBean.imageurl = modulesNode.GetString("imageurl");
					ModulesBean.price = modulesNode.GetString("price");
					ModulesBean.type = modulesNode.GetString("type");
					ModulesBean.type_argu = modulesNode.GetString("type_argu");
					topicsBean.ModulesBeanList.add(ModulesBean);
				}
				actionOneBean.topicsBeanList.add(topicsBean);
			}
		} else {
			throw new MyException("暂无专题数据");
		}
		return actionOneBean;
	}
}
