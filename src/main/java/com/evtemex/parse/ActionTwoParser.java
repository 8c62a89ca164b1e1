/*
 * Parses one data.topics object into a new ActionTwoBean. It reads the object's titlegroup fields,
 * then builds one ButtonsBean per buttons entry (name, type, type_argu) and one ModulesBean per
 * modules entry (imageurl, price, type, type_argu). Both lists are created before their loops, so
 * empty arrays give empty lists, and no branch throws MyException.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionTwoBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 调取Action接口
 */
public class ActionTwoParser implements IParser {
	private ActionTwoBean actionTwoBean;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		actionTwoBean = new ActionTwoBean();
		// The title group must exist before its three fields are assigned below.
		actionTwoBean.titleGroupBean = new ActionTwoBean.TitleGroupBean();
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		// Here topics is read as a single object, not as an array as in ActionOneParser.
		CXJsonNode topicsNode = dataNode.GetSubNode("topics");
		// 解析titleGroup
		CXJsonNode titlegroupNode = topicsNode.GetSubNode("titlegroup");
		actionTwoBean.titleGroupBean.imageurl = titlegroupNode.GetString("imageurl");
		actionTwoBean.titleGroupBean.type = titlegroupNode.GetString("type");
		actionTwoBean.titleGroupBean.type_argu = titlegroupNode.GetString("type_argu");
		// 解析buttons
		actionTwoBean.ButtonsBeanList = new ArrayList<ActionTwoBean.ButtonsBean>();
		CXJsonNode buttonsNode = topicsNode.getArray("buttons");
		// Buttons are added in the order they arrive; the loop creates a new bean each time.
		for (int i = 0; i < buttonsNode.GetArrayLength(); i++) {
			ActionTwoBean.ButtonsBean buttonsBean = new ActionTwoBean.ButtonsBean();
			CXJsonNode buttonNode = buttonsNode.GetSubNode(i);
			buttonsBean.name = buttonNode.GetString("name");
			buttonsBean.type = buttonNode.GetString("type");
			buttonsBean.type_argu = buttonNode.GetString("type_argu");
			actionTwoBean.ButtonsBeanList.add(buttonsBean);
		}
		// 解析modules
		CXJsonNode modulesNodes = topicsNode.getArray("modules");
		actionTwoBean.ModulesBeanList = new ArrayList<ActionTwoBean.ModulesBean>();
		// Modules are likewise added in server order, with price kept as a string.
		for (int j = 0; j < modulesNodes.GetArrayLength(); j++) {
			ActionTwoBean.ModulesBean modulesBean = new ActionTwoBean.ModulesBean();
			CXJsonNode modulesNode = modulesNodes.GetSubNode(j);
			modulesBean.imageurl = modulesNode.GetString("imageurl");
			modulesBean.price = modulesNode.GetString("price");
			modulesBean.type = modulesNode.GetString("type");
			modulesBean.type_argu = modulesNode.GetString("type_argu");
			actionTwoBean.ModulesBeanList.add(modulesBean);
		}
		return actionTwoBean;
	}
}
