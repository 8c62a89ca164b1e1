/*
 * Parses an action-page response into a new ActionFiveBean. It stores data.leftsecond, then turns
 * each element of data.topic into an ActionBanner whose sublist holds one ActionBanner1 per entry
 * of that topic's sublist array. The two banner fields only point at the object currently being
 * filled. A missing or empty topic array raises MyException instead of returning a bean with no
 * items.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.ActionFiveBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 调取Action接口
 */
public class ActionFiveParser implements IParser {
	/**
	 * Scratch references reused across loop iterations; every iteration assigns a new object
	 * before adding it, so list entries never share an instance.
	 */
	private ActionFiveBean.ActionBanner actionBanner;
	private ActionFiveBean.ActionBanner1 actionBanner1;
	private ActionFiveBean actionFiveBean;

	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		actionFiveBean = new ActionFiveBean();
		actionFiveBean.ActionItems = new ArrayList<ActionFiveBean.ActionBanner>();
		
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");
		// leftsecond is kept as the string the server sent and is not parsed into a number.
		actionFiveBean.leftsecond = dataNode.GetString("leftsecond");
		
		CXJsonNode topicArrayNode = dataNode.getArray("topic");
		
		// 解析专题
		if (topicArrayNode != null
				&& topicArrayNode.GetArrayLength() > 0) {
			for (int j = 0; j < topicArrayNode.GetArrayLength(); j++) {
				actionBanner = new ActionFiveBean.ActionBanner();
				actionBanner.sublist = new ArrayList<ActionFiveBean.ActionBanner1>();
				
				CXJsonNode topicNode = topicArrayNode.GetSubNode(j);
				
				String apppagearea = topicNode.GetString("apppagearea");
				actionBanner.apppagearea = apppagearea;

				CXJsonNode sublistNode = topicNode.getArray("sublist");
				// Each inner entry becomes its own ActionBanner1, and the entries are added in
				// array order.
				for (int k = 0; k < sublistNode.GetArrayLength(); k++) {
					actionBanner1 = new ActionFiveBean.ActionBanner1();
					CXJsonNode sublinkNode = sublistNode.GetSubNode(k);
					
					actionBanner1.areadatatype = sublinkNode.GetString("areadatatype");
					actionBanner1.id = sublinkNode.GetString("id");
					actionBanner1.image_url = sublinkNode.GetString("image_url");
					actionBanner1.title = sublinkNode.GetString("title");
					actionBanner1.sort = sublinkNode.GetString("sort");
					actionBanner1.targetfunctionid = sublinkNode.GetString("targetfunctionid");
					actionBanner1.parament = sublinkNode.GetString("parament");
					actionBanner1.topmessage = sublinkNode.GetString("topmessage");
					actionBanner1.leftmessage = sublinkNode.GetString("leftmessage");
					actionBanner1.rootmessage = sublinkNode.GetString("rootmessage");
					actionBanner1.rightmessage = sublinkNode.GetString("rightmessage");
					// Entries keep the server's order; sort is stored as text and is never used to
					// reorder them.
					actionBanner.sublist.add(actionBanner1);
				}
				actionFiveBean.ActionItems.add(actionBanner);
			}
		} else {
			throw new MyException("暂无专题数据");
		}
		
		return actionFiveBean;
	}

}
