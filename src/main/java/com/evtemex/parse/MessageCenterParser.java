/*
 * Turns a message-list response into a MessageCenterListBean. The four paging values under "data"
 * are copied as strings. Unless curpage is "0", each element of the "message" array becomes a
 * MessageCenterBean, added to the bean's list in array order.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.MessageCenterBean;
import com.evtemex.bean.MessageCenterListBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述：消息中心列表解析
 * 
 */
public class MessageCenterParser implements IParser {
	/**
	 * Replaced with a new object at the start of every parse call, so the instance only holds the
	 * most recent result.
	 */
	private MessageCenterListBean messageCenterListBean;
	private ArrayList<MessageCenterBean> messageCenterBeanlist;
	private List<String> imageurls;

	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		messageCenterListBean = new MessageCenterListBean();
		messageCenterBeanlist = new ArrayList<MessageCenterBean>();
		CXJsonNode dataNode = cxJsonNode.GetSubNode("data");

		// Read before the curpage check, so the "message" array is looked up even for a page whose
		// entries are then skipped.
		CXJsonNode orderListNode = dataNode.getArray("message");
		messageCenterListBean.setPagecount(dataNode.GetString("pagecount"));
		messageCenterListBean.setCurpage(dataNode.GetString("curpage"));
		messageCenterListBean.setRecordcount(dataNode.GetString("recordcount"));
		messageCenterListBean.setPagesize(dataNode.GetString("pagesize"));

		// When curpage is "0", setMessagelist is never called and the returned bean carries only
		// the paging fields.
		if (!"0".equals(dataNode.GetString("curpage"))) {
			for (int i = 0; i < orderListNode.GetArrayLength(); i++) {
				CXJsonNode subNode = orderListNode.GetSubNode(i);
				imageurls = new ArrayList<String>();
				MessageCenterBean messagebean = new MessageCenterBean();
				messagebean.setId(subNode.GetString("id"));
				messagebean.setTitle(subNode.GetString("title"));
				messagebean.setContent(subNode.GetString("content"));
				messagebean.setIsread(subNode.GetBoolean("isread"));
				messagebean.setMsgtype(subNode.GetString("msgtype"));
				messagebean.setStarttime(subNode.GetString("starttime"));
				messagebean.setEndtime(subNode.GetString("endtime"));
				messagebean.setDisplaydate(subNode.GetString("displaydate"));
				messagebean.setDisplaytype(subNode.GetString("displaytype"));
				messagebean.setCtttype(subNode.GetString("ctttype"));
				messagebean.setMsgicon(subNode.GetString("msgicon"));
				// Always false here, whatever the JSON contains.
				messagebean.setIsexpert(false);
				messageCenterBeanlist.add(messagebean);
			}

			messageCenterListBean.setMessagelist(messageCenterBeanlist);
		}
		return messageCenterListBean;
	}

}
