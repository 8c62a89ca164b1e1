/*
 * Builds one MessageCenterBean from the "data" object of a message-detail response. It reads the
 * same keys as the list parser except displaytype and ctttype, which are left unset.
 */
package com.evtemex.parse;

import android.content.Context;

import com.evtemex.bean.MessageCenterBean;
import com.evtemex.exception.MyException;
import com.evtemex.exception.ServerCustomException;
import com.evtemex.http.IParser;
import com.evtemex.tools.CXJsonNode;

import org.json.JSONException;

/**
 * 获取消息详情
 *
 */
public class MessageResultParser implements IParser {
	/**
	 * Reassigned on every call, so each returned bean is a new object.
	 */
	private MessageCenterBean messagebean;
	
	@Override
	public Object parse(Context mContext, CXJsonNode cxJsonNode)
			throws JSONException, ServerCustomException, MyException {
		messagebean = new MessageCenterBean();
		CXJsonNode dataNode=cxJsonNode.GetSubNode("data");			
		messagebean.setId(dataNode.GetString("id"));
		messagebean.setTitle(dataNode.GetString("title"));
		messagebean.setContent(dataNode.GetString("content"));
		messagebean.setIsread(dataNode.GetBoolean("isread"));
		messagebean.setMsgtype(dataNode.GetString("msgtype"));
		messagebean.setStarttime(dataNode.GetString("starttime"));
		messagebean.setEndtime(dataNode.GetString("endtime"));
		messagebean.setDisplaydate(dataNode.GetString("displaydate"));
		messagebean.setMsgicon(dataNode.GetString("msgicon"));
		// Set to false rather than read from the response.
		messagebean.setIsexpert(false);
		return messagebean;
	}

}
