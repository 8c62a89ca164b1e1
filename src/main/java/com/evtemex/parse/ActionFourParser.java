/*
 * Parses an action page into a new ActionFourBean with two lists. topicList first receives the
 * first centertopic element, if there is one, and then every topic element in order, each copied
 * field by field into a topics bean. hotproductList receives one hotproduct bean per hotproduct
 * element. Empty arrays raise no exception; they only leave the lists shorter.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionFourBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 调取action页面接口
 */
public class ActionFourParser implements IParser {
	/**
	 * Per-call scratch references; the result object is rebuilt on every parse, so only the latest
	 * one stays referenced here.
	 */
	private ActionFourBean actionFourBean;
	private ActionFourBean.topics topicsBean;
	private ActionFourBean.hotproduct ModulesBean;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		actionFourBean = new ActionFourBean();
		actionFourBean.hotproductList = new ArrayList<ActionFourBean.hotproduct>();
		actionFourBean.topicList = new ArrayList<ActionFourBean.topics>();
		// 获取data
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		// 获取专场数据
		CXJsonNode topicArrayNode = dataNode.getArray("topic");
		// 获取中间图
		CXJsonNode centertopicArrayNode = dataNode.getArray("centertopic");
		//解析专场数据（中间图）
		topicsBean = new ActionFourBean.topics();
		// Only index 0 of centertopic is read, and any further elements are ignored. Because it is
		// added before the loop below, the centre item, when present, is always topicList.get(0).
		// For example, one centre item and three topics give a list of four with the centre item
		// at index 0.
		if (centertopicArrayNode.GetArrayLength() > 0) {
			CXJsonNode centertopicNode = centertopicArrayNode.GetSubNode(0);
			topicsBean.image_url = centertopicNode.GetString("image_url");
			topicsBean.id = centertopicNode.GetString("id");
			topicsBean.title = centertopicNode.GetString("title");
			topicsBean.sort = centertopicNode.GetString("sort");
			topicsBean.targetfunctionid = centertopicNode.GetString("targetfunctionid");
			topicsBean.parament = centertopicNode.GetString("parament");
			topicsBean.topmessage = centertopicNode.GetString("topmessage");
			topicsBean.leftmessage = centertopicNode.GetString("leftmessage");
			topicsBean.rootmessage = centertopicNode.GetString("rootmessage");
			topicsBean.rightmessage = centertopicNode.GetString("rightmessage");
			topicsBean.offtime = centertopicNode.GetString("offtime");
			actionFourBean.topicList.add(topicsBean);
		}
		// 解析专场数据（专场）
		for (int j = 0; j < topicArrayNode.GetArrayLength(); j++) {
			// A fresh bean is needed for each element. Reusing the bean from the centre block
			// would make several list entries point to one object, and later writes would
			// overwrite it.
			topicsBean = new ActionFourBean.topics();
			CXJsonNode topicNode = topicArrayNode.GetSubNode(j);
			topicsBean.image_url = topicNode.GetString("image_url");
			topicsBean.id = topicNode.GetString("id");
			topicsBean.title = topicNode.GetString("title");
			topicsBean.sort = topicNode.GetString("sort");
			topicsBean.targetfunctionid = topicNode.GetString("targetfunctionid");
			topicsBean.parament = topicNode.GetString("parament");
			topicsBean.topmessage = topicNode.GetString("topmessage");
			topicsBean.leftmessage = topicNode.GetString("leftmessage");
			topicsBean.rootmessage = topicNode.GetString("rootmessage");
			topicsBean.rightmessage = topicNode.GetString("rightmessage");
			topicsBean.offtime = topicNode.GetString("offtime");
			actionFourBean.topicList.add(topicsBean);
		}
		// 解析热门商品(hotproduct)
		CXJsonNode hotproductArrayNode = dataNode.getArray("hotproduct");
		// Each product keeps price as the string sent and is added in server order.
		for (int i = 0; i < hotproductArrayNode.GetArrayLength(); i++) {
			ModulesBean = new ActionFourBean.hotproduct();
			CXJsonNode storeNode = hotproductArrayNode.GetSubNode(i);
			ModulesBean.image_url = storeNode.GetString("image_url");
			ModulesBean.itemcode = storeNode.GetString("itemcode");
			ModulesBean.name = storeNode.GetString("name");
			ModulesBean.price = storeNode.GetString("price");
			ModulesBean.targetfunctionid = storeNode.GetString("targetfunctionid");
			actionFourBean.hotproductList.add(ModulesBean);
		}
		return actionFourBean;
	}

}
