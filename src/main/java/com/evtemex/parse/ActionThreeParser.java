/*
 * Parses a response with two fixed topic blocks, data.topicsone and data.topicstwo, into one
 * ActionThreeBean. Both blocks go through the same steps: the titlegroup's imageurl, type and
 * type_argu are copied into a new TitleGroupBean, then one ModulesBean is built per modules
 * element. Nothing is checked for emptiness, so an empty modules array just yields an empty list
 * and no MyException is thrown.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionThreeBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 调取Action接口
 */
public class ActionThreeParser implements IParser {
	/**
	 * Rebuilt on every parse; only the most recent result stays referenced.
	 */
	private ActionThreeBean actionThreeBean;
	

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		// Both topic holders are created before any data is read, so their fields can be assigned
		// directly below.
		actionThreeBean = new ActionThreeBean();
		actionThreeBean.topicsOneBean = new ActionThreeBean.TopicsOneBean();
		actionThreeBean.topicsTwoBean = new ActionThreeBean.TopicsTwoBean();
		
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		//解析topicsOne的数据
		CXJsonNode topicsOneNode = dataNode.GetSubNode("topicsone");
		CXJsonNode titlegroupNode = topicsOneNode.GetSubNode("titlegroup");
		actionThreeBean.topicsOneBean.titleGroupOneBean = new ActionThreeBean.TitleGroupBean();
		actionThreeBean.topicsOneBean.titleGroupOneBean.imageurl = titlegroupNode.GetString("imageurl");
		actionThreeBean.topicsOneBean.titleGroupOneBean.type = titlegroupNode.GetString("type");
		actionThreeBean.topicsOneBean.titleGroupOneBean.type_argu = titlegroupNode.GetString("type_argu");
		
		CXJsonNode modulesOneNode = topicsOneNode.getArray("modules");
		// The list is created before the loop, so an empty modules array gives callers an empty
		// list rather than null.
		actionThreeBean.topicsOneBean.modulesOneBeanlist = new ArrayList<ActionThreeBean.ModulesBean>();
		for (int k = 0; k < modulesOneNode.GetArrayLength(); k++) {
			CXJsonNode storeNode = modulesOneNode.GetSubNode(k);
			ActionThreeBean.ModulesBean modulesBean = new ActionThreeBean.ModulesBean();
			modulesBean.imageurl = storeNode.GetString("imageurl");
			modulesBean.type = storeNode.GetString("type");
			modulesBean.type_argu = storeNode.GetString("type_argu");
			actionThreeBean.topicsOneBean.modulesOneBeanlist.add(modulesBean);
		}
		
		//解析topicsTwo的数据
		CXJsonNode topicsTwoNode = dataNode.GetSubNode("topicstwo");
		CXJsonNode titlegroupTwoNode = topicsTwoNode.GetSubNode("titlegroup");
		actionThreeBean.topicsTwoBean.titleGroupTwoBean = new ActionThreeBean.TitleGroupBean();
		actionThreeBean.topicsTwoBean.titleGroupTwoBean.imageurl = titlegroupTwoNode.GetString("imageurl");
		actionThreeBean.topicsTwoBean.titleGroupTwoBean.type = titlegroupTwoNode.GetString("type");
		actionThreeBean.topicsTwoBean.titleGroupTwoBean.type_argu = titlegroupTwoNode.GetString("type_argu");
		CXJsonNode modulesTwoNode = topicsTwoNode.getArray("modules");
		actionThreeBean.topicsTwoBean.modulesTwoBeanList = new ArrayList<ActionThreeBean.ModulesBean>();
		// Each element gets a new ModulesBean and is added in server order.
		for (int i = 0; i < modulesTwoNode.GetArrayLength(); i++) {
			CXJsonNode storeNode = modulesTwoNode.GetSubNode(i);
			ActionThreeBean.ModulesBean modulesBean = new ActionThreeBean.ModulesBean();
			modulesBean.imageurl = storeNode.GetString("imageurl");
			modulesBean.type = storeNode.GetString("type");
			modulesBean.type_argu = storeNode.GetString("type_argu");
			actionThreeBean.topicsTwoBean.modulesTwoBeanList.add(modulesBean);
		}
		return actionThreeBean;
	}

}
